// Stand-in for AnyThink's IATSplashEyeAd (com.anythink.splashad.api): the small "eye" view some
// networks leave after a splash. This stand-in has none and passes null.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
