// Stand-in for the ad network's SDK, which needs the network's servers and is not part of this
// project: just what demo.miSDK calls. Ads are placeholders made on this device.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
