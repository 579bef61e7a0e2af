/*
 * Positions the buttons of five subtitle lists, held in the variables french, portugese, spanish,
 * dutch and chinese; each list is found by name and handled only if present. In each found list,
 * the null-checked buttons get fixed offsets, and then the list is reset to index 0 and placed.
 * The list's y is 513 or 514 for most lists and 521 for dutch.
 */
package unnamed;

public class SubtitleLanguageLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        ListControl french = (ListControl)presentation.findControl("fra");
        if (french != null) {
            Button fra_cf = (Button) presentation.findControl("fra_CF");
            if (fra_cf != null) {
                fra_cf.setPosition(1, 0);
            }

            Button fra_pf = (Button) presentation.findControl("fra_PF");
            if (fra_pf != null) {
                fra_pf.setPosition(1061, 4);
            }

            // In every list block, the index reset comes before placement.
            french.setIndex(0);
            french.setPosition(300, 514);
        }

        ListControl portugese = (ListControl)presentation.findControl("por");
        if (portugese != null) {
            Button por_pp = (Button) presentation.findControl("por_PP");

            Button por_bp = (Button) presentation.findControl("por_BP");
            if (por_bp != null) {
                por_bp.setPosition(585, 1);
            }

            portugese.setIndex(0);

            portugese.setPosition(408, 513);
        }

        ListControl spanish = (ListControl)presentation.findControl("spa");
        if (spanish != null) {
            Button spa_cs = (Button) presentation.findControl("spa_CS");
            if (spa_cs != null) {
                spa_cs.setPosition(0, 4);
            }

            Button spa_ls = (Button) presentation.findControl("spa_LS");
            if (spa_ls != null) {
                spa_ls.setPosition(704, 0);
            }

            // The spanish and dutch lists share x 488 and the same second-button offset of (704,
            // 0), though dutch sits 8 units lower (521 versus 513).
            spanish.setIndex(0);

            spanish.setPosition(488, 513);
        }

        ListControl dutch = (ListControl)presentation.findControl("nld");
        if (dutch != null) {
            Button nld_dum = (Button) presentation.findControl("nld_DUM");

            Button nld_fle = (Button) presentation.findControl("nld_FLE");
            if (nld_fle != null) {
                nld_fle.setPosition(704, 0);
            }

            dutch.setIndex(0);

            dutch.setPosition(488, 521);
        }

        ListControl chinese = (ListControl)presentation.findControl("zho");
        if (chinese != null) {
            // The variables zho_ts and zho_ch hold zho_TM and zho_SM; the three buttons in this
            // list sit at x 0, 382 and 816.
            Button zho_ts = (Button) presentation.findControl("zho_TM");
            if (zho_ts != null) {
                zho_ts.setPosition(0, 5);
            }

            Button zho_ch = (Button) presentation.findControl("zho_SM");
            if (zho_ch != null) {
                zho_ch.setPosition(382, 0);
            }

            Button zho_can = (Button) presentation.findControl("zho_CAN");
            if (zho_can != null) {
                zho_can.setPosition(816, 5);
            }

            chinese.setIndex(0);

            chinese.setPosition(488, 514);
        }
    }
}
