/*
 * Serializable settings that pair a report UUID with display options, which are a mode string and
 * a display type string. The nested class holds those options, and plain getters and setters read
 * and write every value.
 */
package com.callevik.android.pojo;

import java.io.Serializable;
import java.util.UUID;

public class FormReportConfiguration implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4358362967429015282L;

	private ReportDisplayConfiguration reportDisplayConfiguration;

    private UUID reportId;

    public ReportDisplayConfiguration getReportDisplayConfiguration ()
    {
        return reportDisplayConfiguration;
    }

    public UUID getReportId ()
    {
        return reportId;
    }

    public void setReportDisplayConfiguration (ReportDisplayConfiguration reportDisplayConfiguration)
    {
        this.reportDisplayConfiguration = reportDisplayConfiguration;
    }

    public void setReportId (UUID reportId)
    {
        this.reportId = reportId;
    }

    @Override
    public String toString()
    {
        // This calls reportId.toString(), so toString needs reportId to be set. A null
        // reportDisplayConfiguration just prints as null.
        return "ClassPojo [reportId = "+reportId.toString()+", reportDisplayConfiguration = "+ reportDisplayConfiguration +"]";
    }

    
    public static class ReportDisplayConfiguration implements Serializable {
		private static final long serialVersionUID = -8837407270712806554L;
		private String mode;

        private String displayType;
        
        /**
         * Named string values; setMode and setDisplayType store any string without comparing it to
         * them.
         */
        public static final String SELECT = "select";
        public static final String VIEW = "view";

        public String getDisplayType ()
        {
            return displayType;
        }

        public String getMode ()
        {
            return mode;
        }

        public void setDisplayType (String displayType)
        {
            this.displayType = displayType;
        }

        public void setMode (String mode)
        {
            this.mode = mode;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [mode = "+mode+", displayType = "+displayType+"]";
        }
    }
}
