// Stand-in for the AdMob SDK's RewardItem (the SDK is not served).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
