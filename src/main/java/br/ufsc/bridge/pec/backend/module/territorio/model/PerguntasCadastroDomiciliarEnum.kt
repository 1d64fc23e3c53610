/*
 * Three constants, each pairing a fixed numeric id with its display label.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

@Suppress("MagicNumber")
enum class PerguntasCadastroDomiciliarEnum(val id: Long, val dsPergunta: String) {
    LOCALIZACAO(58, "LOCALIZAÇÃO"),
    TIPO_DE_DOMICILIO(59, "TIPO DE DOMICÍLIO"),
    NUMERO_MORADORES(60, "Nº de Moradores")
}
