/*
 * Wraps one Achats in a final field so it can be passed as a single object to n and x in
 * PurchaseUpdateListener.
 */
package app.dico;

import online.dalvalor.astrodico2.Achats;

public final class AchatsHolder {

    public final Achats achats;

    public AchatsHolder(Achats achats) {
        this.achats = achats;
    }
}
