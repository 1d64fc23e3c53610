/*
 * Defines a fixed set of mouth parts (arches, sextants, permanent and deciduous teeth, a
 * supernumerary tooth, soft tissues and a catch-all). Each part carries a Long id, a
 * TipoParteBucalEnum category, a display description and, for DENTE entries, a tooth number. Code
 * can keep either the constant or its id, and getById turns a stored id back into the constant by
 * scanning values(). All state is final and built when the enum is initialised, so no setup or
 * call order is needed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.model;

import br.gov.bradebex.esus.enums.TipoParteBucalEnum;

import java.util.Arrays;

/**
 * Partes bucais com id interno, tipo, descrição e, para dentes, o número do dente.
 */

public enum ParteBucalEnum {

    /**
     * Ids run from 0 to 81 with no gaps, in declaration order, so each id currently equals the
     * constant's ordinal(). A stored id must keep pointing at the same part, so a new constant
     * needs an unused id rather than a renumbering of existing ones.
     */
    ARCADA_SUPERIOR(0L, TipoParteBucalEnum.ARCADA, "Superior (Maxilar)", null),
    ARCADA_INFERIOR(1L, TipoParteBucalEnum.ARCADA, "Inferior (Mandibular)", null),

    /**
     * Sextant descriptions name their tooth ranges only as text. Nothing in code links a sextant
     * to its DENTE constants, and numeroDente stays null for them.
     */
    SEXTANTE_S1(2L, TipoParteBucalEnum.SEXTANTE, "S1 - Superior Posterior Direito (Dentes 18 ao 14)", null),
    SEXTANTE_S2(3L, TipoParteBucalEnum.SEXTANTE, "S2 - Superior Anterior (Dentes 13 ao 23)", null),
    SEXTANTE_S3(4L, TipoParteBucalEnum.SEXTANTE, "S3 - Superior Posterior Esquerdo (Dentes 24 ao 28)", null),
    SEXTANTE_S4(5L, TipoParteBucalEnum.SEXTANTE, "S4 - Inferior Posterior Esquerdo (Dentes 38 ao 34)", null),
    SEXTANTE_S5(6L, TipoParteBucalEnum.SEXTANTE, "S5 - Inferior Anterior (Dentes 33 ao 43)", null),
    SEXTANTE_S6(7L, TipoParteBucalEnum.SEXTANTE, "S6 - Inferior Posterior Direito (Dentes 44 ao 48)", null),

    /* Dentes Superiores Direitos Permanentes de 14 a 18 */
    DENTE_14(8L, TipoParteBucalEnum.DENTE, "14 - Primeiro Premolar Superior Direito", 14),
    /**
     * Teeth are declared in these groups rather than in numeric order, and ids follow declaration
     * order. DENTE_14 just above has id 8, while DENTE_13 further down has id 13, so sorting by id
     * does not sort by tooth number.
     */
    DENTE_15(9L, TipoParteBucalEnum.DENTE, "15 - Segundo Premolar Superior Direito", 15),
    DENTE_16(10L, TipoParteBucalEnum.DENTE, "16 - Primeiro Molar Superior Direito", 16),
    DENTE_17(11L, TipoParteBucalEnum.DENTE, "17 - Segundo Molar Superior Direito", 17),
    DENTE_18(12L, TipoParteBucalEnum.DENTE, "18 - Terceiro Molar Superior Direito", 18),

    /* Dentes Superiores Direitos Permanentes de 13 a 11 */
    DENTE_13(13L, TipoParteBucalEnum.DENTE, "13 - Canino Superior Direito", 13),
    DENTE_12(14L, TipoParteBucalEnum.DENTE, "12 - Incisivo Lateral Superior Direito", 12),
    DENTE_11(15L, TipoParteBucalEnum.DENTE, "11 - Incisivo Central Superior Direito", 11),

    /* Dentes Superiores Esquerdos Permanentes de 21 a 23 */
    DENTE_21(16L, TipoParteBucalEnum.DENTE, "21 - Incisivo Central Superior Esquerdo", 21),
    DENTE_22(17L, TipoParteBucalEnum.DENTE, "22 - Incisivo Lateral Superior Esquerdo", 22),
    DENTE_23(18L, TipoParteBucalEnum.DENTE, "23 - Canino Superior Esquerdo", 23),

    /* Dentes Superiores Esquerdos Permanentes de 24 a 28 */
    DENTE_24(19L, TipoParteBucalEnum.DENTE, "24 - Primeiro Premolar Superior Esquerdo", 24),
    DENTE_25(20L, TipoParteBucalEnum.DENTE, "25 - Segundo Premolar Superior Esquerdo", 25),
    DENTE_26(21L, TipoParteBucalEnum.DENTE, "26 - Primeiro Molar Superior Esquerdo", 26),
    DENTE_27(22L, TipoParteBucalEnum.DENTE, "27 - Segundo Molar Superior Esquerdo", 27),
    DENTE_28(23L, TipoParteBucalEnum.DENTE, "28 - Terceiro Molar Superior Esquerdo", 28),

    /* Dentes Inferiores Direitos Permanentes de 48 a 46 */
    DENTE_48(24L, TipoParteBucalEnum.DENTE, "48 - Terceiro Molar Inferior Direito", 48),
    DENTE_47(25L, TipoParteBucalEnum.DENTE, "47 - Segundo Molar Inferior Direito", 47),
    DENTE_46(26L, TipoParteBucalEnum.DENTE, "46 - Primeiro Molar Inferior Direito", 46),

    /* Dentes Inferiores Direitos Permanentes de 45 a 41 */
    DENTE_45(27L, TipoParteBucalEnum.DENTE, "45 - Segundo Premolar Inferior Direito", 45),
    DENTE_44(28L, TipoParteBucalEnum.DENTE, "44 - Primeiro Premolar Inferior Direito", 44),
    DENTE_43(29L, TipoParteBucalEnum.DENTE, "43 - Canino Inferior Direito", 43),
    DENTE_42(30L, TipoParteBucalEnum.DENTE, "42 - Incisivo Lateral Inferior Direito", 42),
    DENTE_41(31L, TipoParteBucalEnum.DENTE, "41 - Incisivo Central Inferior Direito", 41),

    /* Dentes Inferiores Esquerdos Permanentes de 31 a 33 */
    DENTE_31(32L, TipoParteBucalEnum.DENTE, "31 - Incisivo Central Inferior Esquerdo", 31),
    DENTE_32(33L, TipoParteBucalEnum.DENTE, "32 - Incisivo Lateral Inferior Esquerdo", 32),
    DENTE_33(34L, TipoParteBucalEnum.DENTE, "33 - Canino Inferior Esquerdo", 33),

    /* Dentes Inferiores Esquerdos Permanentes de 34 a 38 */
    DENTE_34(35L, TipoParteBucalEnum.DENTE, "34 - Primeiro Premolar Inferior Esquerdo", 34),
    DENTE_35(36L, TipoParteBucalEnum.DENTE, "35 - Segundo Premolar Inferior Esquerdo", 35),
    DENTE_36(37L, TipoParteBucalEnum.DENTE, "36 - Primeiro Molar Inferior Esquerdo", 36),
    DENTE_37(38L, TipoParteBucalEnum.DENTE, "37 - Segundo Molar Inferior Esquerdo", 37),
    DENTE_38(39L, TipoParteBucalEnum.DENTE, "38 - Terceiro Molar Inferior Esquerdo", 38),

    /* Dentes Superiores Direitos Decíduos de 51 a 55 */
    DENTE_51(40L, TipoParteBucalEnum.DENTE, "51 - Incisivo Central Decíduo Superior Direito", 51),
    /**
     * Deciduous teeth share the DENTE type with permanent ones, so the type alone cannot separate
     * them. Only the tooth numbers 51 to 85 (ids 40 to 59) and the word "Decíduo" in the
     * description tell them apart.
     */
    DENTE_52(41L, TipoParteBucalEnum.DENTE, "52 - Incisivo Lateral Decíduo Superior Direito", 52),
    DENTE_53(42L, TipoParteBucalEnum.DENTE, "53 - Canino Decíduo Superior Direito", 53),
    DENTE_54(43L, TipoParteBucalEnum.DENTE, "54 - Primeiro Molar Decíduo Superior Direito", 54),
    DENTE_55(44L, TipoParteBucalEnum.DENTE, "55 - Segundo Molar Decíduo Superior Direito", 55),

    /* Dentes Superiores Esquerdos Decíduos de 61 a 65 */
    DENTE_61(45L, TipoParteBucalEnum.DENTE, "61 - Incisivo Central Decíduo Superior Esquerdo", 61),
    DENTE_62(46L, TipoParteBucalEnum.DENTE, "62 - Incisivo Lateral Decíduo Superior Esquerdo", 62),
    DENTE_63(47L, TipoParteBucalEnum.DENTE, "63 - Canino Decíduo Superior Esquerdo", 63),
    DENTE_64(48L, TipoParteBucalEnum.DENTE, "64 - Primeiro Molar Decíduo Superior Esquerdo", 64),
    DENTE_65(49L, TipoParteBucalEnum.DENTE, "65 - Segundo Molar Decíduo Superior Esquerdo", 65),

    /* Dentes Inferiores Esquerdos Decíduos de 71 a 75 */
    DENTE_71(50L, TipoParteBucalEnum.DENTE, "71 - Incisivo Central Decíduo Inferior Esquerdo", 71),
    DENTE_72(51L, TipoParteBucalEnum.DENTE, "72 - Incisivo Lateral Decíduo Inferior Esquerdo", 72),
    DENTE_73(52L, TipoParteBucalEnum.DENTE, "73 - Canino Decíduo Inferior Esquerdo", 73),
    DENTE_74(53L, TipoParteBucalEnum.DENTE, "74 - Primeiro Molar Decíduo Inferior Esquerdo", 74),
    DENTE_75(54L, TipoParteBucalEnum.DENTE, "75 - Segundo Molar Decíduo Inferior Esquerdo", 75),

    /* Dentes Inferiores Direitos Decíduos de 81 a 85 */
    DENTE_81(55L, TipoParteBucalEnum.DENTE, "81 - Incisivo Central Decíduo Inferior Direito", 81),
    DENTE_82(56L, TipoParteBucalEnum.DENTE, "82 - Incisivo Lateral Decíduo Inferior Direito", 82),
    DENTE_83(57L, TipoParteBucalEnum.DENTE, "83 - Canino Decíduo Inferior Direito", 83),
    DENTE_84(58L, TipoParteBucalEnum.DENTE, "84 - Primeiro Molar Decíduo Inferior Direito", 84),
    DENTE_85(59L, TipoParteBucalEnum.DENTE, "85 - Segundo Molar Decíduo Inferior Direito", 85),

    /**
     * The supernumerary tooth has its own SUPRANUMERARIO type and a null tooth number, so code
     * that selects teeth by type DENTE or by a non-null numeroDente leaves it out.
     */
    DENTE_SUPRANUMERARIO(60L,TipoParteBucalEnum.SUPRANUMERARIO, "Dente Supranumerário", null),

    /**
     * Ids 61 to 80 all share TECIDO_MOLE and have no tooth number. Only the id and description
     * distinguish one soft-tissue part from another.
     */
    BOCA(61L, TipoParteBucalEnum.TECIDO_MOLE, "Boca", null),

    ARTICULACAO_TEMPORO_MANDIBULAS(62L, TipoParteBucalEnum.TECIDO_MOLE, "Articulação Temporo Mandibular", null),

    MAXILA(63L, TipoParteBucalEnum.TECIDO_MOLE, "Maxila", null),

    MANDIBULA(64L, TipoParteBucalEnum.TECIDO_MOLE, "Mandibula", null),

    AMIDALA(65L, TipoParteBucalEnum.TECIDO_MOLE, "Tonsila Palatina/Amígdala", null),

    LINGUA(66L, TipoParteBucalEnum.TECIDO_MOLE, "Língua", null),

    LABIO_SUPERIOR(67L, TipoParteBucalEnum.TECIDO_MOLE, "Lábio superior", null),

    LABIO_INFERIOR(68L, TipoParteBucalEnum.TECIDO_MOLE, "Lábio inferior", null),

    PALATO_DURO(69L, TipoParteBucalEnum.TECIDO_MOLE, "Palato duro", null),

    PALATO_MOLE(70L, TipoParteBucalEnum.TECIDO_MOLE, "Palato mole", null),

    REGIAO_RETROMOLAR(71L, TipoParteBucalEnum.TECIDO_MOLE, "Região retromolar", null),

    UVULA(72L, TipoParteBucalEnum.TECIDO_MOLE, "Úvula", null),

    MUCOSA_ALVEOLAR(73L, TipoParteBucalEnum.TECIDO_MOLE, "Mucosa alveolar", null),

    MUCOSA_JUGAL(74L, TipoParteBucalEnum.TECIDO_MOLE, "Mucosa jugal", null),

    GENGIVA(75L, TipoParteBucalEnum.TECIDO_MOLE, "Gengiva", null),

    ASSOALHO_BUCAL(76L, TipoParteBucalEnum.TECIDO_MOLE, "Assoalho bucal", null),

    COMISSURA_LABIAL(77L, TipoParteBucalEnum.TECIDO_MOLE, "Comissura labial", null),

    FRENULO_LINGUAL(78L, TipoParteBucalEnum.TECIDO_MOLE, "Frênulo lingual", null),

    FRENULO_LABIAL(79L, TipoParteBucalEnum.TECIDO_MOLE, "Frênulo labial", null),

    GLANDULAS_SALIVARES(80L, TipoParteBucalEnum.TECIDO_MOLE, "Glândulas salivares", null),
    /**
     * OUTROS is the only constant with a null description, so code that displays getDescricao()
     * has to handle null for it.
     */
    OUTROS(81L, TipoParteBucalEnum.OUTRO, null, null);

    /**
     * Unique across all constants and the sole key getById matches on.
     */
    private final Long id;
    private final TipoParteBucalEnum tipoParteBucal;
    private final String descricao;
    /**
     * Non-null exactly for the 52 DENTE constants (ids 8 to 59), where it equals the number that
     * starts their description. For example, DENTE_36 holds 36 and id 37.
     */
    private final Integer numeroDente;

    public Long getId() {
        return id;
    }

    public TipoParteBucalEnum getTipoParteBucal() {
        return tipoParteBucal;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns a boxed Integer that is null for arches, sextants, the supernumerary tooth, soft
     * tissues and OUTROS. Unboxing it to int for those throws NullPointerException.
     */
    public Integer getNumeroDente() {
        return numeroDente;
    }

    /**
     * Scans all 82 constants on each call. Because ids are unique, findFirst yields the only
     * match. Example: getById(8L) gives DENTE_14, while getById(82L) gives null. A null argument
     * also gives null, since Long.equals(null) is false for every constant and no exception is
     * thrown.
     */
    public static ParteBucalEnum getById(Long id) {
        return Arrays.stream(values())
                .filter(s -> s.id.equals(id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Enum constructors run once per constant during class initialisation. The four arguments are
     * stored unchanged in final fields, so a constant's id, type, description and tooth number
     * never change afterwards.
     */
    private ParteBucalEnum(final Long id, final TipoParteBucalEnum tipoParteBucal, final String descricao, final Integer numeroDente) {
        this.id = id;
        this.tipoParteBucal = tipoParteBucal;
        this.descricao = descricao;
        this.numeroDente = numeroDente;
    }

}
