/*
 * Holds the fixed Portuguese text for the linked-citizen follow-up report: placeholders for
 * missing values, microarea markers, report titles and filter labels, so every place that uses a
 * constant gets the same wording.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

const val FORA_DA_AREA = "Fora da área"

const val NAO_INFORMADA = "Não informada"
/**
 * A single dash marks an unfilled field in general, which is a different marker from the double
 * dash used for microareas below.
 */
const val NAO_PREENCHIDO_STR = "-"

const val TODAS = "Todas"

const val NAO_POSSUI_CNS_CPF = "Cidadão sem CNS e CPF"

const val PESSOA_SEM_CPF_CNS = "Pessoa sem CPF/CNS"

const val MICROAREA_FA = "FA"
/**
 * Either this value or the next one means that no microarea was given.
 */
const val MICROAREA_NAO_INFORMADA_STR = "--"
const val MICROAREA_NAO_INFORMADA_EMPTY = ""
@JvmField
val MICROAREA_NAO_INFORMADA_VALUES =
    arrayOf(MICROAREA_NAO_INFORMADA_STR, MICROAREA_NAO_INFORMADA_EMPTY)

/**
 * There are two title variants, one worded for citizens and one for persons, matching the split in
 * the two CNS/CPF labels above.
 */
const val ACOMP_CIDADAOS_VINCULADOS_TITULO_RELATORIO = "Acompanhamento de cidadãos vinculados"

const val ACOMP_PESSOAS_VINCULADAS_TITULO_RELATORIO = "Acompanhamento de pessoas vinculadas"

/**
 * These are the filter names shown in the report; the three labels ending in "nos últimos" are
 * followed by the period value they introduce.
 */
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_EQUIPE = "Equipe responsável"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_MICROAREA = "Microárea(s)"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_SEXO = "Sexo"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_IDENTIDADE_GENERO = "Identidade de gênero"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_FAIXA_ETARIA = "Faixa etária"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_SEM_ATUALIZACAO_CADASTRO_INDIVIDUAL = "Sem atualização do cadastro individual nos últimos"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_SEM_ATUALIZACAO_CADASTRO_DOMICILIAR = "Sem atualização do cadastro domiciliar e territorial nos últimos"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_MENOS_DOIS_ACOMPANHAMENTOS = "Com menos de dois acompanhamentos nos últimos"
const val ACOMP_CIDADAOS_VINCULADOS_NOME_FILTRO_UNIDADE_SAUDE = "Unidade responsável"
