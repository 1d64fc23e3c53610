package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

/**
 * The CIAP-2 codes that start a pregnancy on the problem list: pregnancy (W78), unwanted pregnancy
 * (W79) and high-risk pregnancy (W84).
 */
@JvmField
val CODIGOS_CIAPS_INICIO_GESTACAO: Set<String> = setOf("W78", "W79", "W84")

/**
 * The CID-10 codes that start a pregnancy: supervision of a normal pregnancy (Z34) and of a
 * high-risk pregnancy (Z35), with their subcategories.
 */
@JvmField
val CODIGOS_CIDS_INICIO_GESTACAO: Set<String> = setOf(
    "Z34", "Z340", "Z348", "Z349",
    "Z35", "Z350", "Z351", "Z352", "Z353", "Z354", "Z355", "Z356", "Z357", "Z358", "Z359",
)
