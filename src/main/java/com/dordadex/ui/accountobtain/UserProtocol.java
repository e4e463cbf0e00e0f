package com.dordadex.ui.accountobtain;

// SKELETON
public enum UserProtocol {
    USER_AGREEMENT, PRIVACY_POLICY
}
