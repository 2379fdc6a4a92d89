/*
 * Mutable public-field data for one ad: format, network, unit, country, id and price.
 */
package tp.ad.kwai.model;

public class KwaiAdInfo implements ProguardKeep {
    public AdFormat adformat;
    public String adNetwork;
    public String adUnitId;
    public String country;
    public String id;
    public double price;

    public String getAdNetwork() {
        return adNetwork;
    }
}
