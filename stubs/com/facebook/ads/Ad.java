// Stand-in for Facebook Audience Network's Ad (the SDK is not served).
package com.facebook.ads;

public interface Ad {
}
