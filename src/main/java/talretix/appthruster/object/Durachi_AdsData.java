/*
 * Holds a single ad id string, with accessors and a toString that prints it as
 * Durachi_AdsData{ADId='...'}.
 */
package talretix.appthruster.object;

public class Durachi_AdsData {

    public String ADId;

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
