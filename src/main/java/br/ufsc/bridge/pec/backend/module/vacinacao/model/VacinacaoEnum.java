/*
 * Lists vaccines by numeric id, each with a manufacturer label (set on the COVID entries and empty
 * on the rest) and a display name (set on most non-COVID entries). An index from label to ids is
 * built once when the enum loads, so getByFabricante is a plain map lookup with no setup.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public enum VacinacaoEnum {

    COVID_ASTRAZENECA(85L, "OXFORD-ASTRAZENECA", ""),
    COVID_CORONAVAC(86L, "SINOVAC/BUTANTAN", ""),
    COVID_BIONTEC_PFIZER(87L, "PFIZER/BIONTECH", ""),
    COVID_JANSSEN_CILAG(88L, "JANSSEN-CILAG", ""),
    COVID_BIONTEC_PFIZER_COMIRNATY(99L, "BIONTECH", ""),
    COVID_ASTRAZENECA_CHADOX1(89L, "ASTRAZENECA-ChAdOx1-S", ""),
    COVID_GAMALEYA_SPUTNIK_V(95l, "GAMALEYA-SPUTNIK-V", ""),
    COVID_BHARAT_COVAXIN(96L,"BHARAT-COVAXIN",""),
    COVID_MODERNA(97L,"MODERNA",""),
    COVID_SINOVAC_CORONAVAC(98L,"SINOVAC-CORONAVAC",""),
    COVID_PFIZER_PEDIATRICA_MENOR_5ANOS(102L,"BIONTECH",""),
    COVID_PFIZER_BIVALENTE(103L,"COMIRNATY-PFIZER/BIONTECH",""),
    COVID_SERUM_ZALIKA_RECOMBINANTE(112L,"SERUM-INDIA",""),
    COVID_SINOPHARM(114L,"BEIJING",""),

    INFLUENZA_FLU3V(33L, "", "Influenza"),
    FEBRE_AMARELA(14L, "", ""),
    HEPATITE_B(9L, "", "Hepatite B"),
    DT(25L, "", "dT"),
    DTPA_ADULTO(57L, "", "dTpa (adulto)"),
    PNEUMO_10(26L, "", "Vacina pneumo 10"),
    PNEUMO_20(107l, "", "Vacina pneumo 20"),
    HIB(17L, "", "Hib"),
    POLIO_INJETAVEL(22L, "", "VIP"),
    SCR(24L, "", "Tríplice viral"),
    POLIO_ORAL(28L, "", "VOP"),
    PENTA_ACELULAR(29L, "", "Penta acelular"),
    VARICELA(34L, "", "Varicela"),
    TETRA(39L, "", "Tetra"),
    MENINGOCOCICA_C(41L, "", "Meningocócica C"),
    PENTA_DTP_HEPB_HIB(42L, "", "Penta (DTP/HepB/Hib)"),
    HEXA(43L, "", "Hexa acelular"),
    DTP(46L, "", "DTP"),
    DTPA_INFANTIL(47L, "", "DTPa infantil"),
    HEPATITE_A_INFANTIL(55L, "", "Hepatite A infantil"),
    SCRV(56L, "", "Tetra viral"),
    TETRA_ACELULAR(58L, "", "Tetra acelular"),
    PNEUMO_13(59L, "", "Vacina pneumo 13"),
    HEPATITE_A_E_B_INFANTIL(62L, "", "Hepatite A e B infantil"),
    HPV_QUADRIVALENTE(67L, "", "HPV quadrivalente"),
    MENINGOCOCICA_ACWY(74L, "", "Meningocócica ACWY"),
    INFLUENZA_TETRAVALENTE(77L, "", "Influenza tetravalente"),
    HPV_NONAVALENTE(93L, "", "HPV nonavalente"),
    PNEUMO_15(106l, "", "Vacina pneumo 15"),
    INFLUENZA_TETRAVALENTE_ALTA_DOSAGEM(110l, "", "Influenza tetravalente - alta dosagem"),
    DTPA_VIP(111l, "", "dTpa/VIP");

    public final Long id;
    public final String fabricante;
    public final String nomeApresentacao;

    /**
     * Enum static fields initialise after the constants, so values() already holds every entry
     * here. Grouping keeps declaration order within each label. For example, "BIONTECH" is shared
     * by COVID_BIONTEC_PFIZER_COMIRNATY and COVID_PFIZER_PEDIATRICA_MENOR_5ANOS, so it maps to
     * [99, 102]. Every entry with an empty label falls into one shared list.
     */
    private static final Map<String, List<Long>> vacinacaoMapByFabricante = Arrays.stream(VacinacaoEnum.values())
            .collect(Collectors.groupingBy(VacinacaoEnum::getFabricante, Collectors.mapping(VacinacaoEnum::getId, Collectors.toList())));

    /**
     * Set.of gives an unmodifiable set and throws on duplicate or null elements, so a repeated
     * constant here would fail at class load.
     */
    public static final Set<VacinacaoEnum> vacinasCalendarioGestante = Set.of(HEPATITE_B,
                                                                              DT,
                                                                              INFLUENZA_FLU3V,
                                                                              DTPA_ADULTO);

    /**
     * Matching is exact and case-sensitive. An unknown label yields an empty unmodifiable list
     * instead of null. A known label returns the list stored in the index itself.
     */
    public static List<Long> getByFabricante(String fabricante) {
        return vacinacaoMapByFabricante.getOrDefault(fabricante, List.of());
    }

    public Long getId() {
        return id;
    }

    public String getFabricante() {
        return fabricante;
    }

    public String getNomeApresentacao() {
        return nomeApresentacao;
    }

    /**
     * Values are stored as given, so this constructor does not check ids or labels for uniqueness.
     */
    VacinacaoEnum(final Long id, final String fabricante, final String nomeApresentacao) {
        this.id = id;
        this.fabricante = fabricante;
        this.nomeApresentacao = nomeApresentacao;
    }
}
