// Stand-in for firebase-common FirebaseApp (the two data-collection reads) (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public class ux5 {
    public boolean dataCollectionDefaultEnabled = true;

    public boolean q() {
        return dataCollectionDefaultEnabled;
    }

    public boolean p() {
        return dataCollectionDefaultEnabled;
    }
}
