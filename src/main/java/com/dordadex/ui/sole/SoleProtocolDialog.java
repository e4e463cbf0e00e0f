package com.dordadex.ui.sole;

import com.dordadex.ui.BaseDialogFragment;

// SKELETON
public class SoleProtocolDialog extends BaseDialogFragment {
}
