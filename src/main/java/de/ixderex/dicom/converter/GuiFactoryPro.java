/*
 * Arranges Swing panels for the manual, RIS, HL7, query and worklist workflows. Every builder
 * follows one shape. It creates a BorderLayout panel, puts a PercentLayout button bar in NORTH and
 * the caller's content in CENTER, turns opacity off and adds a 5-pixel empty top border. The
 * forms, tables and actions come from the caller and are only placed here. The query and worklist
 * builders also bind actions to radio buttons held as fields of the passed DiConvFrame, so they
 * change that frame's shared components. No state is kept between calls.
 */
package de.ixderex.dicom.converter;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.looks.BorderStyle;

import de.ixderex.gui.GuiUtils;
import de.ixderex.gui.PercentLayout;
import de.ixderex.tools.ObfuscatedString;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Builds extended panels for the Professional Edition.
 *
 */
public class GuiFactoryPro {
    /** Prevent instantiation. */
    private GuiFactoryPro() {
    }

    /**
     * Returns a component with patient and examination detail panel and a tool bar with buttons. Used in manual
     * workflow.
     *
     * @param panPat
     *            patient data panel
     * @param panExam
     *            examination data panel
     * @param actAnon
     *            anonymize action and button
     * @return component with tool bar, patient and examination panel
     */
    public static final Component buildManualPanel(PatientPanel panPat, ExamPanel panExam, Action actAnon) {
        // The outer panel stacks the bar above the forms and is the component returned to the
        // caller.
        JPanel pan = new JPanel(new BorderLayout());
        // The forms area uses the same PercentLayout arguments as the RIS and HL7 builders, so all
        // three forms areas keep the same spacing only if these arguments are changed together.
        JPanel panLow = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 10));
        JPanel tBar = new JPanel(new PercentLayout());

        // The empty JLabel fills the first slot of the bar with its own layout constraint, ahead
        // of the anonymize button; each button in these bars is added with an empty constraint
        // string.
        tBar.add(new JLabel(), new ObfuscatedString(new long[] { 7516425465058394897L, -2265168703462196042L }).toString());
        tBar.add(GuiUtils.createToolBarButton(actAnon), "");

        // The patient form is added before the exam form, so it comes first in the forms area.
        panLow.add(panPat, "");
        panLow.add(panExam, "");

        // With the bar in NORTH and the forms in CENTER, the forms take the height left below the
        // bar.
        pan.add(tBar, BorderLayout.NORTH);
        pan.add(panLow, BorderLayout.CENTER);

        // All three containers are made non-opaque so the background of whatever holds the
        // returned panel shows through.
        tBar.setOpaque(false);
        pan.setOpaque(false);
        panLow.setOpaque(false);

        // DIALOG_BORDER from JGoodies Forms pads only the forms area; the outer panel gets just
        // the 5-pixel top gap.
        panLow.setBorder(Borders.DIALOG_BORDER);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        return pan;
    }

    /**
     * Builds a panel with a tool bar and components to start query and import from the RIS. Used in RIS workflow.
     *
     * @param labLogin
     *            status label for the login status
     * @param panPat
     *            patient data panel
     * @param panPatRis
     *            patient in RIS mode panel
     * @param panExam
     *            examination data panel
     * @param panExamRis
     *            examination within RIS panel
     * @param actLogin
     *            login button and action
     * @param actPatSearch
     *            patient search button and action
     * @param actPatClear
     *            clear search form button and action
     * @param actExSearch
     *            exam search button and action
     * @param actAddExam
     *            add exam button and action
     * @param actExClear
     *            clear search form button and action
     *
     * @return Panel with GUI for accessing the RIS
     */
    public static final Component buildRisPanel(JLabel labLogin, PatientPanel panPat, PatientInfoPanel panPatRis,
            ExamPanel panExam, ExamInfoPanel panExamRis, Action actLogin, Action actPatSearch, Action actPatClear,
            Action actExSearch, Action actAddExam, Action actExClear) {
        // This uses the same skeleton as buildManualPanel: an outer BorderLayout panel, a
        // PercentLayout forms area and a PercentLayout button bar.
        JPanel pan = new JPanel(new BorderLayout());
        JPanel panLow = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 10));
        JPanel pBar = new JPanel(new PercentLayout());

        // Tool bar
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { 3061460388305649623L, -4737826580889883942L }).toString());
        // Login comes first, then two groups, patient search and clear and then exam search and
        // clear, each preceded by a spacer label with its own constraint.
        pBar.add(GuiUtils.createToolBarButton(actLogin), "");

        pBar.add(new JLabel(), new ObfuscatedString(new long[] { 785990002499192639L, -3762156777687006587L }).toString());
        pBar.add(GuiUtils.createToolBarButton(actPatSearch), "");
        pBar.add(GuiUtils.createToolBarButton(actPatClear), "");

        pBar.add(new JLabel(), new ObfuscatedString(new long[] { 769530978708792217L, -4329317917871282133L }).toString());
        pBar.add(GuiUtils.createToolBarButton(actExSearch), "");
        pBar.add(GuiUtils.createToolBarButton(actExClear), "");


        // Horizontal glue goes before the login status label so the label sits after all button
        // groups; a trailing empty label closes the bar.
        pBar.add(Box.createHorizontalGlue(), new ObfuscatedString(new long[] { 1299042758958844656L, -888948045603147024L }).toString());
        pBar.add(labLogin, "");
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { -6222260220211088359L, -7734623678501483069L }).toString());

        // Main part
        panLow.add(panPatRis, "");
        // The RIS patient panel is placed before the RIS exam panel in the forms area.
        panLow.add(panExamRis, "");

        pan.add(pBar, BorderLayout.NORTH);
        pan.add(panLow, BorderLayout.CENTER);

        pan.setOpaque(false);
        pBar.setOpaque(false);
        panLow.setOpaque(false);

        panLow.setBorder(Borders.DIALOG_BORDER);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        return pan;
    }

    /**
     * Builds a panel with a tool bar and the patient panel. Used in HL7 workflow.
     *
     * @param panPat
     *            patient data panel
     * @param panPatRis
     *            patient info panel
     * @param actPatSearch
     *            patient search button and action
     * @param actPatClear
     *            clear search form button and action
     * @return component with tool bar and patient panel
     */
    public static final Component buildHL7Panel(PatientPanel panPat, PatientInfoPanel panPatRis, Action actPatSearch, Action actPatClear) {
        // This uses the same layout as the other builders, but the bar carries only the patient
        // search and clear buttons.
        JPanel pan = new JPanel(new BorderLayout());
        JPanel panLow = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 10));
        JPanel pBar = new JPanel(new PercentLayout());

        // Tool bar
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { 8147067857897663949L, -8349459914902596638L }).toString());
        pBar.add(GuiUtils.createToolBarButton(actPatSearch), "");
        pBar.add(GuiUtils.createToolBarButton(actPatClear), "");

        // Main part
        panLow.add(panPatRis, "");

        // Only the HL7 patient info panel fills the centre under the bar.
        pan.add(pBar, BorderLayout.NORTH);
        pan.add(panLow, BorderLayout.CENTER);

        pan.setOpaque(false);
        pBar.setOpaque(false);
        panLow.setOpaque(false);

        panLow.setBorder(Borders.DIALOG_BORDER);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        return pan;
    }

    /**
     * Returns the panel in query mode.
     * @param frame
     *            The frame
     * @param progressQry
     *            The progress bar
     * @param tblQuery
     *            the query table
     *
     * @return a component with a tool bar with a query button and the result table.
     */
    public static final JComponent buildQueryPanel(DiConvFrame frame, JComponent progressQry, Component tblQuery) {
        // The 3-pixel vertical gap of the BorderLayout separates the bar from the result table.
        JPanel pan = new JPanel(new BorderLayout(0, 3));
        // The JToolBar holds the three query-model radio buttons and is itself added as a single
        // entry of the PercentLayout bar.
        JToolBar tBar = new JToolBar();
        JPanel pBar = new JPanel(new PercentLayout());

        // select the look
        tBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        // Floating is turned off so the toolbar cannot be dragged out of the bar. The
        // Plastic.borderStyle property set to BorderStyle.EMPTY tells the JGoodies Plastic look
        // and feel to draw the toolbar without a border.
        tBar.setFloatable(false);
        tBar.putClientProperty("Plastic.borderStyle", BorderStyle.EMPTY);

        // query model panel
        frame.queryModelNoneButton.setAction(frame.actSelQCopy);
        // setAction replaces the text, icon and listener of the frame's own buttons with the query
        // selection actions, overwriting any earlier setup of these buttons.
        frame.queryModelPatientButton.setAction(frame.actSelQPat);
        frame.queryModelStudyButton.setAction(frame.actSelQStdy);
        // The ButtonGroup keeps at most one query model selected at a time; StoreAction reads
        // these three buttons to pick the query mode.
        ButtonGroup group = new ButtonGroup();
        group.add(frame.queryModelNoneButton);
        group.add(frame.queryModelPatientButton);
        group.add(frame.queryModelStudyButton);
        // tool bar
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { -3231139713172338302L, -7832152773776791482L }).toString());
        // The bar order is spacer, query button, spacer, model toolbar, glue, progress component.
        // The two spacer constraints match buildWorklistPanel, while the glue constraint differs.
        pBar.add(GuiUtils.createToolBarButton(frame.actQuery), "");
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { 6057538349289419361L, -6004480102670376899L }).toString());
        pBar.add(tBar, "");
        pBar.add(Box.createHorizontalGlue(), new ObfuscatedString(new long[] { -4953705225469723836L, 7155801761128561772L }).toString());
        pBar.add(progressQry, "");
        // A Swing component has only one parent, so calling this builder again moves the frame's
        // buttons into the new toolbar and out of the old one.
        tBar.add(frame.queryModelNoneButton);
        tBar.add(frame.queryModelPatientButton);
        tBar.add(frame.queryModelStudyButton);

        pan.add(pBar, BorderLayout.NORTH);

        // the scroll pane and table
        JScrollPane scroll = new JScrollPane(tblQuery);

        pan.add(scroll, BorderLayout.CENTER);

        pBar.setOpaque(false);
        // The caller's progress component is changed in place to non-opaque.
        progressQry.setOpaque(false);
        pan.setOpaque(false);
        tBar.setOpaque(false);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        return pan;

    }

    /**
     * Returns the panel in worklist mode.
     * @param frame
     *            The frame
     * @param progressMWL
     *            The progress bar
     * @param tblCFind
     *            the MWL table
     *
     * @return a component with a tool bar with a query button and the result table.
     */
    public static final JComponent buildWorklistPanel(DiConvFrame frame, JComponent progressMWL, Component tblCFind) {
        // This mirrors buildQueryPanel step for step, using the frame's worklist buttons and
        // actions, with actGetWL as the main button.
        JPanel pan = new JPanel(new BorderLayout(0, 3));
        JToolBar tBar = new JToolBar();
        JPanel pBar = new JPanel(new PercentLayout());

        // select the look
        tBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        tBar.setFloatable(false);
        tBar.putClientProperty("Plastic.borderStyle", BorderStyle.EMPTY);

        // MWL model panel
        frame.mwlModelNoneButton.setAction(frame.actSelCopy);
        frame.mwlModelPatientButton.setAction(frame.actSelPat);
        frame.mwlModelStudyButton.setAction(frame.actSelStdy);
        // This group is separate from the query group, so the worklist and query tabs each keep
        // their own selection.
        ButtonGroup group = new ButtonGroup();
        group.add(frame.mwlModelNoneButton);
        group.add(frame.mwlModelPatientButton);
        group.add(frame.mwlModelStudyButton);
        // tool bar
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { -3231139713172338302L, -7832152773776791482L }).toString());
        pBar.add(GuiUtils.createToolBarButton(frame.actGetWL), "");
        pBar.add(new JLabel(), new ObfuscatedString(new long[] { 6057538349289419361L, -6004480102670376899L }).toString());
        pBar.add(tBar, "");
        pBar.add(Box.createHorizontalGlue(), new ObfuscatedString(new long[] { -6071693795521462090L, -5848004197079705769L }).toString());
        pBar.add(progressMWL, "");
        // Adding the frame's buttons here moves them out of any toolbar built earlier, so only the
        // most recently built worklist panel shows them.
        tBar.add(frame.mwlModelNoneButton);
        tBar.add(frame.mwlModelPatientButton);
        tBar.add(frame.mwlModelStudyButton);

        pan.add(pBar, BorderLayout.NORTH);

        // the scroll pane and table
        JScrollPane scroll = new JScrollPane(tblCFind);

        // The worklist table scrolls in CENTER just as the query results do.
        pan.add(scroll, BorderLayout.CENTER);

        pBar.setOpaque(false);
        progressMWL.setOpaque(false);
        pan.setOpaque(false);
        tBar.setOpaque(false);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        return pan;

    }
}
