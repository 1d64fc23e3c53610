/*
 * Names groups of diagnosis codes used by the SDC rules: each constant pairs a cids10 set with a
 * ciaps2 set of code strings, and either set may be empty. Every code is written out in full, so a
 * three-character code and its longer subcodes appear as separate strings, with no prefixes or
 * ranges. When the enum class is initialised, the companion object hands the sets of all constants
 * to SdcUtil.validarCodigosUnicos, one sequence per code system, so the whole table reaches that
 * call before any constant is first used.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.model

import br.ufsc.bridge.pec.backend.module.sdc.utils.SdcUtil

/**
 * The two sets are kept exactly as passed; an empty one means the constant lists nothing for that
 * system, as with the empty ciaps2 set of DENGUE_CLASSICO.
 */
enum class ProblemaCondicaoSdc(
    val cids10: Set<String>,
    val ciaps2: Set<String>,
) {

    DENGUE_CLASSICO(setOf("A90"), setOf()),
    FEBRE_HEMORRAGICA_DEVIDA_AO_VIRUS_DO_DENGUE(setOf("A91"), setOf()),
    /**
     * The two sets need not match in size or pair up one to one: here four cids10 codes sit beside
     * five ciaps2 codes.
     */
    NEOPLASIA_DO_RIM_E_APARELHO_URINARIO(setOf("C64", "C65", "C790", "D411"), setOf("U75", "U76", "U77", "U78", "U79")),
    NEOPLASIA_DA_GLANDULA_SUPRA_RENAL(setOf("C740", "C741", "C749", "D441"), setOf()),

    DOENCA_FALCIFORME(setOf("D570", "D571", "D572", "D573", "D578"), setOf("B78")),

    DEFEITO_DE_COAGULACAO(setOf("D688", "D689"), setOf()),

    /**
     * The cids10 set holds 59 strings: E10 to E14, each with its ten subcodes ending 0 to 9 (5 ×
     * 11 = 55), plus the four codes O240 to O243.
     */
    DIABETES_MELLITUS(
        setOf(
            "E10",
            "E100",
            "E101",
            "E102",
            "E103",
            "E104",
            "E105",
            "E106",
            "E107",
            "E108",
            "E109",
            "E11",
            "E110",
            "E111",
            "E112",
            "E113",
            "E114",
            "E115",
            "E116",
            "E117",
            "E118",
            "E119",
            "E12",
            "E120",
            "E121",
            "E122",
            "E123",
            "E124",
            "E125",
            "E126",
            "E127",
            "E128",
            "E129",
            "E13",
            "E130",
            "E131",
            "E132",
            "E133",
            "E134",
            "E135",
            "E136",
            "E137",
            "E138",
            "E139",
            "E14",
            "E140",
            "E141",
            "E142",
            "E143",
            "E144",
            "E145",
            "E146",
            "E147",
            "E148",
            "E149",
            "O240",
            "O241",
            "O242",
            "O243"),
        setOf("T89", "T90")),

    DIABETES_INSIPIDO(setOf("E232"), setOf()),

    OBESIDADE(setOf("E66", "E660", "E661", "E662", "E668", "E669"), setOf("T82")),

    FUMANTE(setOf("F170", "F171", "F172", "F173", "F174", "F175", "F176", "F177", "F178", "F179", "Z720"), setOf("P17")),

    HIPERTENSAO_ESSENCIAL(setOf("I10"), setOf("K86")),
    DOENCA_CARDIACA_HIPERTENSIVA(setOf("I11", "I110", "I119"), setOf("K87")),
    DOENCA_RENAL_HIPERTENSIVA(setOf("I12", "I120", "I129"), setOf()),
    DOENCA_CARDIACA_E_RENAL_HIPERTENSIVA(setOf("I13", "I130", "I131", "I132", "I139"), setOf()),
    /**
     * I15 and its subcodes are split with HIPERTENSAO_SECUNDARIA_RENAL: I150 and I151 are listed
     * only there, and the rest only here.
     */
    HIPERTENSAO_SECUNDARIA(setOf("I15", "I152", "I158", "I159"), setOf()),
    HIPERTENSAO_SECUNDARIA_RENAL(setOf("I150", "I151"), setOf()),

    ANGINA_PECTORIS(setOf("I20", "I200", "I201", "I208", "I209"), setOf("K74")),
    INFARTO_AGUDO_DO_MIOCARDIO(setOf("I21", "I210", "I211", "I212", "I213", "I214", "I219"), setOf("K75")),
    INFARTO_DO_MIOCARDIO_RECORRENTE(setOf("I22", "I220", "I221", "I228", "I229"), setOf()),
    ALGUMAS_COMPLICACOES_ATUAIS_SUBSEQUENTES_AO_INFARTO_AGUDO_DO_MIOCARDIO(setOf("I23", "I230", "I231", "I232", "I233", "I234", "I235", "I236", "I238"), setOf()),
    OUTRAS_DOENCAS_ISQUEMICAS_AGUDAS_DO_CORACAO(setOf("I24", "I240", "I248", "I249"), setOf()),
    DOENCA_ISQUEMICA_CRONICA_DO_CORACAO(setOf("I25", "I250", "I251", "I252", "I253", "I254", "I255", "I256", "I258", "I259"), setOf("K76")),

    CARDIOMIOPATIA_NAO_ESPECIFICADA(setOf("I429"), setOf()),
    INSUFICIENCIA_CARDIACA(setOf("I50", "I500", "I501", "I509"), setOf("K77")),
    DOENCA_CARDIOVASCULAR_NAO_ESPECIFICADA(setOf("I516"), setOf("K99")),

    HEMORRAGIA_SUBARACNOIDE(setOf("I60", "I600", "I601", "I602", "I603", "I604", "I605", "I606", "I607", "I608", "I609"), setOf()),
    HEMORRAGIA_INTRACEREBRAL(setOf("I61", "I610", "I611", "I612", "I613", "I614", "I615", "I616", "I618", "I619"), setOf()),
    INFARTO_CEREBRAL(setOf("I63", "I630", "I631", "I632", "I633", "I634", "I635", "I638", "I639"), setOf()),
    ACIDENTE_VASCULAR_CEREBRAL_NAO_ESPECIFICADO_COMO_HEMORRAGICO_OU_ISQUEMICO(setOf("I64"), setOf("K90")),
    OCLUSAO_E_ESTENOSE_DE_ARTERIAS_PRE_CEREBRAIS_QUE_NAO_RESULTAM_EM_INFARTO_CEREBRAL(setOf("I65", "I650", "I651", "I652", "I653", "I658", "I659"), setOf()),
    OCLUSAO_E_ESTENOSE_DE_ARTERIAS_CEREBRAIS_QUE_NAO_RESULTAM_EM_INFARTO_CEREBRAL(setOf("I66", "I660", "I661", "I662", "I663", "I664", "I668", "I669"), setOf()),
    OUTRAS_DOENCAS_CEREBROVASCULARES(setOf("I67", "I670", "I671", "I672", "I673", "I674", "I677", "I678", "I679"), setOf("K91")),
    SEQUELAS_DE_DOENCAS_CEREBROVASCULARES(setOf("I69", "I690", "I691", "I692", "I693", "I694"), setOf()),

    ATEROSCLEROSE(setOf("I70", "I700", "I701", "I702", "I708", "I709"), setOf("K92")),
    /**
     * Spans two three-character groups, I71 and I72 with their subcodes, plus the single code
     * I790.
     */
    ANEURISMA(setOf("I71", "I710", "I711", "I712", "I713", "I714", "I715", "I716", "I718", "I719", "I72", "I720", "I721", "I722", "I723", "I724", "I728", "I729", "I790"), setOf()),
    EMBOLIA_E_TROMBOSE_ARTERIAIS(setOf("I74", "I740", "I741", "I742", "I743", "I744", "I745", "I748", "I749"), setOf()),

    LUPUS_ERITEMATOSO(setOf("L93", "L930", "L931", "L932", "M32", "M320", "M321", "M328", "M329"), setOf()),

    GOTA_DEVIDA_A_DISFUNCAO_RENAL(setOf("M103"), setOf()),

    DOENCA_RENAL_TUBULO_INTERSTICIAL_NAO_ESPECIFICADA(setOf("N159"), setOf()),

    INSUFICIENCIA_RENAL_AGUDA(setOf("N17", "N170", "N171", "N172", "N178", "N179"), setOf()),
    /**
     * N18 and the subcodes N180, N188 and N189 stay here, while N182 to N185 belong only to
     * DOENCA_RENAL_CRONICA_ESTAGIOS, so no code is listed in both.
     */
    INSUFICIENCIA_RENAL_CRONICA(setOf("N18", "N180", "N188", "N189"), setOf()),
    DOENCA_RENAL_CRONICA_ESTAGIOS(setOf("N182", "N183", "N184", "N185"), setOf()),
    INSUFICIENCIA_RENAL_NAO_ESPECIFICADA(setOf("N19"), setOf()),
    DIABETES_INSIPIDO_NEFROGENICO(setOf("N251"), setOf()),
    TRANSTORNOS_DA_FUNCAO_TUBULAR_RENAL(setOf("N258", "N259"), setOf()),
    OUTROS_TRANSTORNOS_DO_RIM_E_DO_URETER_NAO_CLASSIFICADO_EM_OUTRA_PARTE(setOf("N28", "N280", "N288", "N289"), setOf()),

    /**
     * Three separate three-character codes, with no subcodes listed.
     */
    HIPERTENSAO_MATERNA(setOf("O10", "O13", "O16"), setOf()),
    DISTURBIO_HIPERTENSIVO_PRE_EXISTENTE_COM_PROTEINURIA_SUPERPOSTA(setOf("O11"), setOf()),
    EDEMA_E_PROTEINURIA_GESTACIONAIS_SEM_HIPERTENSAO(setOf("O12"), setOf()),
    HIPERTENSAO_GESTACIONAL_COM_PROTEINURIA_SIGNIFICATIVA(setOf("O14", "O140", "O141", "O149"), setOf()),
    ECLAMPSIA(setOf("O15", "O150", "O151", "O152", "O159"), setOf()),

    GESTACAO_MULTIPLA(setOf("O30", "O300", "O301", "O302", "O308", "O309", "O31"), setOf()),

    HIPOPLASIA_E_AGENESIA_RENAL(setOf("Q600", "Q603", "Q604", "Q605", "Q606"), setOf()),
    MALFORMACAO_CONGENITA_DO_RIM_E_APARELHO_URINARIO(setOf("Q61", "Q63"), setOf("U85")),

    FEBRE(setOf("R50"), setOf("A03")),
    CEFALEIA(setOf("R51"), setOf("N01")),

    LESAO_TRAUMATICA_DO_RIM_E_APARELHO_URINARIO(setOf("S370"), setOf("U80")),

    FERTILIZACAO_ASSISTIDA(setOf("Z311", "Z312", "Z313"), setOf()),
    GRAVIDEZ(setOf("Z34"), setOf("W78")),

    /**
     * These last four constants have an empty cids10 set and carry codes only in ciaps2.
     */
    DENGUE_E_OUTRAS_DOENCAS_VIRAIS_NE(setOf(), setOf("A77")),
    ISQUEMIA_ACIDENTE_CEREBRAL_TRANSITORIA(setOf(), setOf("K89")),
    OUTRAS_DOENCAS_URINARIAS(setOf(), setOf("U99")),
    TOXEMIA_GRAVIDICA_DHEG(setOf(), setOf("W81")),
    /**
     * The semicolon ends the constant list and is required because the class body continues with
     * the companion object.
     */
    ;

    companion object {
        /**
         * Runs once during initialisation of the enum class, after all constants are built, so
         * entries already holds every constant here.
         */
        init {
            // Each argument yields one Set per constant in declaration order; asSequence makes map
            // lazy, so the sets are produced only when iterated instead of being copied into
            // intermediate lists.
            SdcUtil.validarCodigosUnicos(
                entries.asSequence().map { it.cids10 },
                entries.asSequence().map { it.ciaps2 },
            )
        }
    }
}
