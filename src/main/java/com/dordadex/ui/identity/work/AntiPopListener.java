package com.dordadex.ui.identity.work;

import com.dordadex.http.update.bean.Indulge;

/**
 * Receives an Indulge notice that AntiTask has found needs showing.
 */
public interface AntiPopListener {
    void pop(Indulge indulge);
}
