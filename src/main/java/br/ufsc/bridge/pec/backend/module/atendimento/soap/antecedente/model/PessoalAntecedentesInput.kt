/*
 * Collects optional personal history: free text, prenatal and birth data, obstetric details, and
 * surgeries or hospital stays; each defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PrenatalPartoNascimentoInput

data class PessoalAntecedentesInput(
    val texto: String? = null,
    val puericultura: PrenatalPartoNascimentoInput? = null,
    val informacoesObstetricas: InformacoesObstetricasInput? = null,
    val cirurgiasInternacoes: List<AntecedenteCirurgiaInternacaoInput>? = null,
)
