/*
 * Builds the home screen: a one-column grid of category cards from QuestionRepository, topped by a
 * header that holds a settings button. onCreateView creates the adapter, attaches it to the grid,
 * then adds the header, because addHeader passes the header to that adapter. A tap on the settings
 * button opens SettingsActivity.
 */
package com.soldevel.truefalse;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import commons.app.core.AppUtils;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private List<Category> categories;
    private RecyclerView recyclerView;
    private ImageView settingsButton;
    private CategoryAdapter adapter;
    GridLayoutManager layoutManager;

    /**
     * Must run after adapter is set. The header is inflated against the grid for its layout params
     * but not attached to it, since the adapter places it.
     */
    private void addHeader(RecyclerView recyclerView) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, recyclerView, false);
        settingsButton = header.findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);
        adapter.setHeader(header);
    }

    public HomeFragment() {
    }

    public interface HomeCallback {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeCallback) {
            HomeCallback activity = (HomeCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The adapter keeps this same list, so card positions match the indexes QuestionFragment
        // looks up.
        categories = QuestionRepository.getInstance().getCategories();

        adapter = new CategoryAdapter(getActivity(), categories);
        recyclerView = view.findViewById(R.id.categoryGrid);
        // With a span count of 1 every item fills its row; the span lookup below keeps the header
        // full-width if the count is raised.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // the header spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addHeader(recyclerView);

        return view;
    }

    @Override public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the header's settings button is registered with this listener.
        if( v.getId() == R.id.settings){
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            AppUtils.logEvent("Home_Settings_Clicked");
        }
    }

}
