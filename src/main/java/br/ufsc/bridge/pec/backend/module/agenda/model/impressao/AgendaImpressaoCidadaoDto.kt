/*
 * Holds a citizen's data for a printed schedule and turns it into display strings. The getters
 * format single fields through DateUtils, MaskUtils and notBlank, and descricao combines the name,
 * age text, sex and CNS into one HTML fragment.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.MaskUtils
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.model.enums.Sexo
import java.util.Date

data class AgendaImpressaoCidadaoDto(
    val nome: String,
    val nomeSocial: String? = null,
    val sexo: Sexo,
    val dataNascimento: Date? = null,
    val cns: String? = null,
    val logradouro: String? = null,
    val nomeBairro: String? = null,
    val numero: String? = null,
    val localidade: String? = null,
    val telefoneResidencial: String? = null,
    val telefoneCelular: String? = null,
    val telefoneContato: String? = null
) {
    /**
     * Passes the possibly null birth date to DateUtils.getIdadePorExtenso and returns that result,
     * not a formatted date.
     */
    fun getDataNascimentoFormatado(): String? {
        return DateUtils.getIdadePorExtenso(dataNascimento)
    }

    fun getCnsFormatado(): String? {
        // The elvis fallback "Não informado" keeps this result non-null, so descricao never prints
        // null for CNS.
        return cns.notBlank { cns } ?: "Não informado"
    }

    fun getTelefoneContatoFormatado(): String? {
        return MaskUtils.maskTelefone(telefoneContato).notBlank { it }
    }

    fun getTelefoneResidencialFormatado(): String? {
        return MaskUtils.maskTelefone(telefoneResidencial).notBlank { it }
    }

    fun getTelefoneCelularFormatado(): String? {
        return MaskUtils.maskTelefone(telefoneCelular).notBlank { it }
    }

    val descricao: String get() {
        // When notBlank yields null, the plain nome is shown; otherwise the social name comes
        // first with nome in parentheses, e.g. "X (Y)".
        val nomeExibicao = nomeSocial.notBlank { "$nomeSocial ($nome)" } ?: nome
        // The output uses HTML markup (bold, line breaks), so the print layer has to render it as
        // HTML.
        return "<b>$nomeExibicao</b><br>${getDataNascimentoFormatado()} - ${sexo.descricao}<br>CNS: ${getCnsFormatado()}"
    }
}
