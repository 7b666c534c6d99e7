/*
 * Stand-in for the MobileAppTracker SDK (com.mobileapptracker.MobileAppTracker), an ad service
 * not served here. The game only names it as a field type, so it is empty.
 */
package com.mobileapptracker;

public class MobileAppTracker {
}
