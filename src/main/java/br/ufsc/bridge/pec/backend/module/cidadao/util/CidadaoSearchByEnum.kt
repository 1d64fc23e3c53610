/*
 * Lists how a citizen search text can be read, including as not given.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.util

/**
 * What a citizen search text was read as.
 */
enum class CidadaoSearchByEnum {
    NOME,
    CPF,
    CNS,
    CPF_CNS,
    DATA_NASCIMENTO,
    NAO_INFORMADO,
}
