/*
 * Maps CBO occupation codes to report professional groups. Each constant holds a numeric
 * identifier, an accented display label and its list of codes. A lookup scans the constants in
 * declaration order and returns the label of the first group whose list contains the code.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum RelatorioGrupoCboMapping {
    /**
     * Identifiers are not contiguous: the constants use 1 and then 3 through 13, and no constant
     * has 2.
     */
    ASB(1, "ASB - AUXILIAR DE SAÚDE BUCAL", Arrays.asList("322415", "322430")),
    ACS(3, "ACS - AGENTE COMUNITÁRIO DE SAÚDE", Arrays.asList("515105", "352210", "515130", "515125", "515310", "515120")),
    /**
     * Codes are compared as exact strings, and some contain letters, such as `5151F1`. A lowercase
     * variant would not match.
     */
    ACE(4, "ACE - AGENTE DE COMBATE ÀS ENDEMIAS", Arrays.asList("515140", "5151F1")),
    AUXILIAR_OU_TECNICO_ENFERMAGEM(5, "AUXILIAR OU TÉCNICO DE ENFERMAGEM", Arrays.asList("322205", "515110", "322230", "322250", "322235", "322240", "322245", "322210", "322215", "322220")),
    TSB(6, "TSB - TÉCNICO DE SAÚDE BUCAL", Arrays.asList("322405", "322425")),
    DIGITADOR(7, "DIGITADOR", Collections.singletonList("412110")),
    ENFERMEIRO(8, "ENFERMEIRO", Arrays.asList("223505", "223565", "223520", "223525", "223530", "223535", "223540", "223545", "223550", "223555", "223560", "223510")),
    MEDICO(9, "MÉDICO", Arrays.asList("225105", "225110", "225148", "225151", "225115", "225290", "225122", "225120", "225210", "225295", "225215", "225220", "225225", "225230", "225235", "225240", "225305", "225125", "225280", "225142", "225130", "225135", "225140", "225203", "225310", "225145", "225150", "225315", "225320", "225155", "225160", "225165", "225170", "225175", "225180", "225250", "225185", "225340", "225345", "225195", "225103", "225106", "225255", "225109", "225260", "225350", "225112", "225118", "225265", "225121", "225270", "225275", "225325", "225335", "225124", "225127", "225133", "225330", "2231F9", "2231A2", "2231F8", "225136", "225139", "225285", "225154")),
    CIRURGIAO_DENTISTA(10, "CIRURGIÃO DENTISTA", Arrays.asList("223204", "223208", "223280", "223284", "223212", "223216", "223220", "223224", "223228", "223276", "223288", "223232", "223236", "223240", "223244", "223248", "223252", "223256", "223260", "223264", "223268", "223272", "223293")),
    OUTRO_PROF_NIVEL_MEDIO_TECNICO(11, "OUTRO PROF. NÍVEL MÉDIO/TÉCNICO", Arrays.asList("2236I1", "324210", "324205")),
    OUTRO_PROF_NIVEL_SUPERIOR(12, "OUTRO PROF. NÍVEL SUPERIOR",
            Arrays.asList("251605", "515305", "223405", "223415", "223425", "223410", "223445", "223430", "223650", "223605", "223660", "223655", "223635", "223630", "223810", "223840", "223815", "223830", "226305", "251545", "223710", "239415", "2241E1", "224140", "234410", "251550", "251555", "251510", "251515", "251540", "251535", "251505", "251520", "251525", "251530", "239425", "1312C1", "223905")),
    COORDENADOR_UBS(13, "COORDENADOR DA UBS", Arrays.asList("131205", "131210"));

    /**
     * This is the group number. Its value does not follow the constant's ordinal, since ACS has
     * ordinal 1 but identifier 3.
     */
    public final Integer identificador;
    public final String descricao;
    /**
     * The lists come from `Arrays.asList` or `Collections.singletonList`, so they cannot grow, and
     * `singletonList` cannot be changed at all.
     */
    public final List<String> cbos;

    /**
     * Strips the accents from the label for use in filters. For example, "CIRURGIÃO DENTISTA"
     * becomes "CIRURGIAO DENTISTA", going by the name of `unaccent`.
     */
    public String getDescricaoFiltro() {
        return StringQueryExtensions.unaccent(descricao);
    }

    /**
     * The lookup is a linear scan. For example, "412110" returns "DIGITADOR" and "223505" returns
     * "ENFERMEIRO". If a code appeared in two lists, the earlier constant would win.
     */
    public static String getGrupoByCbo(String cbo2002) {
        for (RelatorioGrupoCboMapping c : values()) {
            if (c.cbos.contains(cbo2002)) {
                return c.descricao;
            }
        }

        // An unknown code, or null, matches no list and yields null rather than a group label.
        return null;
    }
}
