/*
 * Checks a remote text resource for a newer release and offers to open a product page in the
 * browser. actionPerformed opens UPDATE_URL, reads the whole content as a version string and
 * compares it with the running version through GuiUtils.JavaVersion. The "up to date" and error
 * messages appear only when the event comes from a JMenuItem, so a call with a null event stays
 * silent unless an update exists. launchProductHome is static and picks the German or English page
 * from the bundle's locale.
 */
package de.ixderex.dicom.converter.actions;

import de.ixderex.dicom.converter.DicomConverter;
import de.ixderex.gui.BrowserLauncher;
import de.ixderex.gui.GuiManager;
import de.ixderex.gui.GuiUtils;
import de.ixderex.gui.SimpleDialog;
import de.ixderex.tools.IOUtils;
import de.ixderex.tools.ObfuscatedString;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This action checks whether a newer version of the application is available.
 */
public class CheckUpdateAction extends AbstractAction {
    /**
     * These three URL strings are built once at class load and shared by every instance and by
     * launchProductHome.
     */
    public static final String UPDATE_URL = new ObfuscatedString(new long[] { 6279100416044195569L,
            -2406240676710470283L, -7544369457370615369L, -4052542430054607430L, 2547072156348931078L,
            -6834391047106637748L
        }).toString();

    public static final String PRODUCT_HOME_DE = new ObfuscatedString(new long[] { 5229970560492432645L,
            -8430008030974763818L, -7713799357423030802L, -764913045347116765L, -3394398255951710605L,
            -3091292614053091835L, 7148295314980982204L, -8574462463543049173L
        }).toString();

    public static final String PRODUCT_HOME_EN = new ObfuscatedString(new long[] { 1452260635362388788L,
            6912112228165138594L, -1680764351400331678L, -4455783573297549774L, 3177195248977620683L,
            -7785158830111087946L, -2000150041626236396L, -1415097312307362148L
        }).toString();

    /**
     * Kept for the dialog texts in actionPerformed; the constructor uses the same bundle for the
     * action name and tooltip.
     */
    private ResourceBundle bundle;

    public CheckUpdateAction(ResourceBundle bundle) {
        super(bundle.getString(new ObfuscatedString(new long[] { 9101872071923144761L, 1742786414701669419L,
                        1388943000752479795L, -9152614772974828612L
                    }).toString()));

        this.bundle = bundle;

        // The icon and tooltip are fixed at construction; this class never refreshes them
        // afterwards.
        putValue(SMALL_ICON,
                GuiManager.getIconResource(new ObfuscatedString(new long[] { -1143528376939142595L, 8800923362466612219L,
                        -1147918571517014284L, -5520329519027632005L, 5418203159708811422L, 6939764062236773194L,
                        9168232145426643337L, -2963302877779594367L
                    }).toString()));
        putValue(SHORT_DESCRIPTION,
                bundle.getString(new ObfuscatedString(new long[] { 2092424287495932759L, 5549235931256707534L,
                        2824460469861471158L, 8733775791139949596L
                    }).toString()));
    }

    /**
     * Main action handler.
     * <p>
     * Reads the remote version, compares it with the local version and offers to open the product home page if a
     * newer version exists. Results are only reported when triggered from a menu item.
     * </p>
     */
    public void actionPerformed(ActionEvent e) {
        String version = "";
        // in remains null until the connection supplies a stream, so the finally block receives
        // null when opening or connecting fails.
        InputStream in = null;

        try {
            // open connection in read mode
            URL update = new URL(UPDATE_URL);
            URLConnection uc = update.openConnection();
            // connect
            uc.connect();
            in = uc.getInputStream();
            // The entire response body becomes the version string, so any extra whitespace or
            // lines are passed to JavaVersion unchanged.
            version = IOUtils.toString(in);

            // check version numbers
            GuiUtils.JavaVersion localVersion = new GuiUtils.JavaVersion(DicomConverter.getVersion());
            // Both versions go through the same JavaVersion type, so compareTo orders them
            // consistently; a positive result means the remote version is newer.
            GuiUtils.JavaVersion remoteVersion = new GuiUtils.JavaVersion(version);

            // Only a strictly newer remote version prompts; an equal or older one falls through to
            // the menu-only info branch.
            if (remoteVersion.compareTo(localVersion) > 0) {
                int res = JOptionPane.showConfirmDialog(null,
                        bundle.getString(new ObfuscatedString(new long[] { -7865509769780672888L, -3292640040356650307L,
                                        -4098345988684632681L, 6970921713165446309L, 4308468703628291914L,
                                        6278111653727296386L
                                    }).toString()),
                        new ObfuscatedString(new long[] { 3400401771333841727L, -2961595746548340754L,
                                8249646715414199674L
                            }).toString(),
                        JOptionPane.YES_NO_OPTION);

                if (res == JOptionPane.YES_OPTION) {
                    launchProductHome(bundle);
                }
            } else if ((e != null) && (e.getSource() instanceof JMenuItem)) {
                SimpleDialog.info(bundle.getString(new ObfuscatedString(new long[] { -2629314685442236776L,
                                -1582865150232289904L, -6324030777095589066L, -5057312010901279251L, 7975535671548445361L,
                                -792033432870726064L, 1241381989091901542L
                            }).toString()));
            }
        } catch (Exception ex) {
            // Any exception from building the URL, connecting, reading or comparing is printed to
            // the error stream; the user sees a message only for menu-triggered checks.
            ex.printStackTrace();
            if ((e != null) && (e.getSource() instanceof JMenuItem)) {
                SimpleDialog.info(bundle.getString(new ObfuscatedString(new long[] { 5381993283587006840L,
                                -7337163843078346048L, -4251115765981499641L, -2223997731896761674L, -5339473185881936872L,
                                8576782131790895373L, -872297483307490339L, 2533686982982106510L, 5385645028152742226L,
                                -9048218297570904312L
                            }).toString()));
            }
        } finally {
            // Runs on both success and failure, so every path through the try block reaches the
            // close call.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Launches the product home page in the web browser. Language dependent.
     *
     * @param bundle
     *            The resource bundle for current language settings.
     */
    public static void launchProductHome(ResourceBundle bundle) {
        try {
            // Any language other than "de", including an empty one, opens the English page.
            if (bundle.getLocale().getLanguage().equals("de")) {
                BrowserLauncher.openURL(CheckUpdateAction.PRODUCT_HOME_DE);
            } else {
                // If the browser cannot be started, the IOException is caught below and ignored,
                // so the caller gets no feedback.
                BrowserLauncher.openURL(CheckUpdateAction.PRODUCT_HOME_EN);
            }
        } catch (IOException ex) { // Unable to launch
        }
    }
}
