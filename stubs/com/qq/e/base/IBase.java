// Stand-in for the ad SDK's marker interface of its own activities (com.qq.e, not served by the registry).
package com.qq.e.base;

public interface IBase {
}
