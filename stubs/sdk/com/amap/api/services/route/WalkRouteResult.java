/* Stand-in: the answer to an AMap walking route search (never asked for by the app). */
package com.amap.api.services.route;

public class WalkRouteResult {
}
