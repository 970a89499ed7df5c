/*
 * Public mutable holder of one agreement's text fields; every field starts null except
 * protocolVersion, which defaults to "2".
 */
package app.net.libcheck;

public class AgreementInfo {
    public String protocolName;
    public String protocolId;
    public String protocolUrl;
    public String protocolPrefix;
    public String protocolSuffix;
    public String protocolLabel;
    public String protocolTitle;
    public String protocolVersion = "2";
    public String protocolText;

}
