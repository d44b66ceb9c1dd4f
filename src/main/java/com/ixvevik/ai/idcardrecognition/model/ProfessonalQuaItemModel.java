/*
 * Holds four String values for one entry, professional, certificateNum, report and level, each
 * with a getter and setter and no other logic.
 */
package com.ixvevik.ai.idcardrecognition.model;

public class ProfessonalQuaItemModel {
    /**
     * All four fields default to an empty string, so reading one that was never set yields "" and
     * not null.
     */
    private String professional = "";
    private String certificateNum  = "";
    private String report = "";
    private String level = "";

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
