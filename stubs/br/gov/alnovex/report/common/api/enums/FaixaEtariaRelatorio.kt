// Stand-in for br.gov.alnovex.report.common.api.enums.FaixaEtariaRelatorio (the maker's report library, served by no registry).
package br.gov.alnovex.report.common.api.enums

/**
 * Age bands offered by the management reports, in five-year steps. The names must match the
 * descriptions of the age-band dimension rows.
 */
enum class FaixaEtariaRelatorio(val nome: String) {
    ATE_4_ANOS("0 a 4 anos"),
    DE_5_A_9_ANOS("5 a 9 anos"),
    DE_10_A_14_ANOS("10 a 14 anos"),
    DE_15_A_19_ANOS("15 a 19 anos"),
    DE_20_A_24_ANOS("20 a 24 anos"),
    DE_25_A_29_ANOS("25 a 29 anos"),
    DE_30_A_34_ANOS("30 a 34 anos"),
    DE_35_A_39_ANOS("35 a 39 anos"),
    DE_40_A_44_ANOS("40 a 44 anos"),
    DE_45_A_49_ANOS("45 a 49 anos"),
    DE_50_A_54_ANOS("50 a 54 anos"),
    DE_55_A_59_ANOS("55 a 59 anos"),
    DE_60_A_64_ANOS("60 a 64 anos"),
    DE_65_A_69_ANOS("65 a 69 anos"),
    DE_70_A_74_ANOS("70 a 74 anos"),
    DE_75_A_79_ANOS("75 a 79 anos"),
    A_PARTIR_DE_80_ANOS("80 anos ou mais"),
}
