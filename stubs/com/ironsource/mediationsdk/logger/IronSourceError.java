// Stand-in for the ironSource error report, handed to a banner whose load failed.
package com.ironsource.mediationsdk.logger;

/**
 * Empty in this stub, unlike the ironSource class, which carries an error code and message.
 */
public class IronSourceError {
}
