/*
 * Feeds the home grid with an optional header view at position 0, then one image card per
 * category. While a header is set, adapter positions sit one above list indexes, and
 * getDataPosition maps them back. Tapping a card opens a QuestionFragment for that category index,
 * replacing the activity's main layout and adding the change to the back stack so back returns to
 * the grid.
 */
package com.soldevel.truefalse;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import commons.app.core.AppUtils;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> categories;
    private Activity activity;
    private View headerView;

    public CategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * Subtracts the header slot: with a header present, layout position 3 becomes category 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if(headerView != null) {
            return position - 1;
        }
        return position;
    }

    /**
     * Reports a new item at 0, so the existing cards shift down one slot.
     */
    public void setHeader(View header) {
        this.headerView = header;
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return categories.size();
        }
        return categories.size() + 1;
    }

    // view type 0 is the header, 1 is a category card
    @Override
    public int getItemViewType(int position) {
        if (headerView == null)
            return 1;
        if (position == 0)
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header gets no data binding, since it has no image to fill.
        if (getItemViewType(position) == 0)
            return;
        // dataPos is captured once here and reused by the click listener below.
        final int dataPos = getDataPosition(holder);
        final Category category = categories.get(dataPos);

        if(holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder)holder;
            categoryHolder.image.setImageResource(category.getDrawableRes());
            categoryHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logEvent("Category_Clicked", "category", "" + category.getCategoryId());
                    QuestionFragment questionFragment = new QuestionFragment();
                    // dataPos indexes the same list that QuestionRepository.getCategories returns,
                    // which is the list QuestionFragment uses to find the category.
                    questionFragment.setCategoryIndex(dataPos);
                    FragmentManager fm = activity.getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_left_out, R.animator.slide_left_in, R.animator.slide_right_out);
                    ft.replace(R.id.mainLayout, questionFragment);
                    ft.addToBackStack("Question");
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, where commit would throw.
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header instance is handed back as is; it must not be inflated again.
        if(headerView != null && viewType == 0) {
            return new CategoryViewHolder(headerView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(layout);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        /**
         * The header reuses this holder type but keeps image null. onBindViewHolder returns before
         * reaching image for view type 0.
         */
        public CategoryViewHolder(View view) {
            super(view);
            if(view == headerView)
                return;
            image = view.findViewById(R.id.bg);
        }
    }
}
