package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao

/**
 * CIAP2 codes are kept apart from CID10; the two code systems never share a set.
 */
val LISTA_TEMATICA_HIPERTENSAO_CIAP2 = setOf("K86", "K87")

/**
 * Codes are written without dots, each three-character category beside its listed subcodes. Set
 * lookup is exact string equality, so an unlisted subcode never matches through its category.
 */
val LISTA_TEMATICA_HIPERTENSAO_CID10 = setOf(
    "I10", // Hipertensão essencial (primária)
    "I11", // Doença cardíaca hipertensiva
    "I110", // Doença cardíaca hipertensiva com insuficiência cardíaca (congestiva)
    "I119", // Doença cardíaca hipertensiva sem insuficiência cardíaca (congestiva)
    "I12", // Doença renal hipertensiva
    "I120", // Doença renal hipertensiva com insuficiência renal
    "I129", // Doença renal hipertensiva sem insuficiência renal
    "I13", // Doença cardíaca e doença renal hipertensivas
    "I130", // Doença cardíaca hipertensiva e doença renal com insuficiência cardíaca (congestiva)
    "I131", // Doença cardíaca hipertensiva e doença renal com insuficiência renal
    "I132", // Doença cardíaca hipertensiva e doença renal com insuficiência cardíaca e renal
    "I139",
    "I15",
    "I150",
    "I151",
    "I152",
    "I158",
    "I159",
    "O10", // Hipertensão pré-existente complicando a gravidez, o parto e o puerpério
    "O100",
    "O101",
    "O102",
    "O103",
    "O104",
    "O109",
    "O11",
    "O16",
)
