// Stand-in for TapSDK-common's configuration type (TapSDK v3 com.tds.common.entities.TapConfig):
// only the type that com.tds.common.ITapCommon names; nothing in the project builds or reads one.
package com.tds.common.entities;

public class TapConfig {
}
