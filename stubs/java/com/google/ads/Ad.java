// Stand-in for the ad SDK's class of this name (no ad network here), written for this project.
package com.google.ads;

public interface Ad
{
}
