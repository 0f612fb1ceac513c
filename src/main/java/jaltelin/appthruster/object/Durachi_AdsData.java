/*
 * Holds a single ad identifier string, with a getter, a setter and a toString that prints its
 * value.
 */
package jaltelin.appthruster.object;

public class Durachi_AdsData
{
    public String ADId;

    public Durachi_AdsData() {
    }

    @Override
    public String toString() {
        return "Durachi_AdsData{" +
                "ADId='" + ADId + '\'' +
                '}';
    }

    public String getADId() {
        return ADId;
    }

    public void setADId(String ADId) {
        this.ADId = ADId;
    }
}
