// Stand-in for the Facebook Audience Network ad SDK (no ad loads), written for this project.
package com.facebook.ads;

/**
 * Lacks the real getErrorCode and getErrorMessage.
 */
public class AdError {
}
