/*
 * Carries the alarm extension's settings as public fields, with one group each for the default
 * online list, the history online list and the history offline list. Viewer.bind fills every field
 * whose name matches a shared item id: InfoItem fields get that item, booleans compare its value
 * with "1", and ints parse it. The three enabled flags decide whether alarming is active, and
 * displayLines is passed to updateDisplayLines.
 */
import java.awt.FileDialog;
import java.util.Date;

/**
 * The infos and settings of the alarm extension. The start binds each field to the shared item
 * whose id is the field's name.
 */
public class MacroExtBase {

    /**
     * Without a matching shared item these stay false or 0.
     */
    public boolean defOnEnabled, hisOnEnabled, hisOffEnabled;
    public int displayLines, displayX, displayY;

    public InfoItem defOnListNrInfo, defOnAlarmsTxtInfo, defOnListSizeInfo, defOnStateNoStateColorInfo,
        defOnStateOnNackedColorInfo, defOnStateOnAckedColorInfo, defOnStateOffNackedColorInfo,
        defOnStateOffAckedColorInfo, defOnCountInfo, defOnPageCountInfo, defOnPageNrInfo, defOnActionInfo,
        defOnDisplayTextBase, defOnDisplayTextInfo;

    public InfoItem hisOnListNrInfo, hisOnAlarmsTxtInfo, hisOnListSizeInfo, hisOnNoStateColorInfo,
        hisOnOnNackedColorInfo, hisOnOnAckedColorInfo, hisOnOffNackedColorInfo, hisOnOffAckedColorInfo,
        hisOnCountInfo, hisOnPageCountInfo, hisOnPageNrInfo, hisOnActionInfo, hisOnDisplayStrInfo,
        hisOnDisplayTextInfo;

    public InfoItem hisOffListNrInfo, hisOffAlarmsTxtInfo, hisOffListSizeInfo, hisOffNoStateColorInfo,
        hisOffOnNackedColorInfo, hisOffOnAckedColorInfo, hisOffOffNackedColorInfo, hisOffOffAckedColorInfo,
        hisOffCountInfo, hisOffDisplayStrInfo, hisOffDisplayTextInfo;

    /**
     * These are public too, so bind fills hisOffPageNrSaved when a shared item carries that id.
     */
    public int hisOffPageNrSaved = 0;
    public String hisOffDisplayStrSaved = "";
    public Date displayDate = new Date();
    public FileDialog saveFileDialog = null;
}
