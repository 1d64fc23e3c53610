package br.ufsc.bridge.pec.backend.module.territorio.model

import br.gov.bradebex.esus.atendimento.ivcf.IvcfFormatter
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.ImpressaoUtils
import br.ufsc.bridge.pec.backend.module.historicoclinico.HistoricoCuidadoCompartilhadoFormatter
import br.ufsc.bridge.pec.backend.module.territorio.util.VisitaDomiciliarUtil
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.MotivoVisitaDomiciliar
import java.time.Instant

/**
 * Representa os dados para impressão do relatório de visita domiciliar.
 *
 * @property resultado Resultado (pontuação) do IVCF do idoso.
 * @property hasSgIdade Indica alteração na dimensão idade do IVCF.
 * @property hasSgPercepcao Indica alteração na dimensão percepção do IVCF.
 * @property hasSgAvdInstrumental Indica alteração na dimensão AVD instrumental do IVCF.
 * @property hasSgAvdBasica Indica alteração na dimensão AVD básica do IVCF.
 * @property hasSgCognicao Indica alteração na dimensão cognição do IVCF.
 * @property hasSgHumor Indica alteração na dimensão humor do IVCF.
 * @property hasSgAlcancePreensaoPinca Indica alteração na dimensão alcance, preensão e pinça do IVCF.
 * @property hasSgCapAerobicaMuscular Indica alteração na dimensão capacidade aeróbica/muscular do IVCF.
 * @property hasSgMarcha Indica alteração na dimensão marcha do IVCF.
 * @property hasSgContinencia Indica alteração na dimensão continência do IVCF.
 * @property hasSgVisao Indica alteração na dimensão visão do IVCF.
 * @property hasSgAudicao Indica alteração na dimensão audição do IVCF.
 * @property hasSgComorbidade Indica alteração na dimensão comorbidade do IVCF.
 * @property cidadaoNome Nome do cidadão.
 * @property cpfCidadao Número do CPF do cidadão.
 * @property cnsCidadao Número do CNS do cidadão.
 * @property dataNascimentoCidadao Data de nascimento do cidadão.
 * @property dataRegistro Data e hora de registro do atendimento.
 * @property tipoGlicemia Tipo do momento da coleta da glicemia capilar.
 * @property turno Turno da visita.
 * @property motivoVisitaDomiciliar Motivos da visita domiciliar (Busca ativa, Acompanhamento ou Controle ambiental/vetorial).
 * @property desfechoVisita Desfecho da visita.
 * @property peso Valor do peso do cidadão.
 * @property altura Valor da altura do cidadão.
 * @property temperatura Valor da temperatura do cidadão.
 * @property medicaoGlicemia Valor da medição de glicemia capilar do cidadão.
 * @property medicaoPressaoArterial Pressão arterial aferida (mmHg).
 * @property stVisitaCompartilhada Indica se a visita foi compartilhada.
 * @property cboNome Nome do CBO do profissional.
 * @property profissionalNome Nome do profissional.
 * @property siglaConselhoClasse Sigla do conselho de classe.
 * @property numeroConselhoClasse Número do conselho de classe.
 * @property siglaUfConselhoClasse Sigla da UF do conselho de classe.
 * @property anotacao Anotação referente ao atendimento.
 * @property tipoVisita Tipo da visita; define quais detalhes de motivo são exibidos.
 */
data class ImpressaoVisitaDomiciliarDto(
    val resultado: Int? = null,
    val hasSgIdade: Boolean? = null,
    val hasSgPercepcao: Boolean? = null,
    val hasSgAvdInstrumental: Boolean? = null,
    val hasSgAvdBasica: Boolean? = null,
    val hasSgCognicao: Boolean? = null,
    val hasSgHumor: Boolean? = null,
    val hasSgAlcancePreensaoPinca: Boolean? = null,
    val hasSgCapAerobicaMuscular: Boolean? = null,
    val hasSgMarcha: Boolean? = null,
    val hasSgContinencia: Boolean? = null,
    val hasSgVisao: Boolean? = null,
    val hasSgAudicao: Boolean? = null,
    val hasSgComorbidade: Boolean? = null,
    val cidadaoNome: String? = null,
    val cpfCidadao: String? = null,
    val cnsCidadao: String? = null,
    val dataNascimentoCidadao: Instant? = null,
    val dataRegistro: Instant? = null,
    val tipoGlicemia: String? = null,
    val turno: String? = null,
    val motivoVisitaDomiciliar: MotivoVisitaDomiciliar? = null,
    val desfechoVisita: String? = null,
    val peso: Double? = null,
    val altura: Double? = null,
    val temperatura: String? = null,
    val medicaoGlicemia: String? = null,
    val medicaoPressaoArterial: String? = null,
    val stVisitaCompartilhada: Boolean? = null,
    val cboNome: String? = null,
    val profissionalNome: String? = null,
    val siglaConselhoClasse: String? = null,
    val numeroConselhoClasse: String? = null,
    val siglaUfConselhoClasse: String? = null,
    val anotacao: String? = null,
    val tipoVisita: Int? = null,
) {
    /**
     * Retorna os documentos do cidadão formatados para impressão.
     *
     * @return A representação formatada dos documentos do cidadão.
     */
    fun getCpfCnsCidadao(): String? = ImpressaoUtils.formatCpfCnsCidadao(
        cpf = cpfCidadao,
        cns = cnsCidadao
    )

    /**
     * Retorna a idade do cidadão por extenso no dia da visita e a data de nascimento formatada.
     *
     * @return A data de nascimento e a idade do cidadão formatada para impressão.
     */
    val visitaIdade: String
        get() {
            // The age is counted up to the registration date, not today. The !! makes this getter
            // throw NullPointerException whenever the age text comes back null.
            val idade = DateUtils.getIdadePorExtenso(
                DateUtils.asDate(dataNascimentoCidadao),
                DateUtils.asDate(dataRegistro)
            )!!
            // Joins the first two parts with a comma when the age has three or more parts. For
            // example, "70 anos e 3 meses e 2 dias" becomes "70 anos, 3 meses e 2 dias". Two-part
            // ages keep their single " e ".
            val idadeFinal = if (idade.split(" e ").size > 2) idade.replaceFirst(" e ", ", ") else idade
            val dataNascimentoFormatted = DateUtils.parseDate(DateUtils.asDate(dataNascimentoCidadao))
            return "$idadeFinal no dia desta visita | Nasc: $dataNascimentoFormatted"
        }

    /**
     * Retorna a data do registro do atendimento no formato de data por extenso.
     *
     * @return A data do registro do atendimento formatada para impressão.
     */
    fun getDataRegistroPorExtenso(): String {
        return DateUtils.getDataPorExtenso(dataRegistro)
    }

    /**
     * Retorna o resumo do motivo da visita domiciliar.
     *
     * @return O resumo do motivo da visita domiciliar formatado para impressão.
     */
    fun getMotivo(): String {
        val detalhesTecnicosList = mutableListOf<String>()

        // 1. Detalhes de cada motivo, conforme o tipo da visita.
        if (motivoVisitaDomiciliar?.temBuscaAtiva == true && (tipoVisita == null || tipoVisita == 1)) {
            val buscaAtivaText = VisitaDomiciliarUtil.formatBuscaAtiva(motivoVisitaDomiciliar.buscaAtivaVisitaDomiciliar)
            detalhesTecnicosList.add("<b>Busca ativa</b><br>$buscaAtivaText")
        }

        // Uses the same tipoVisita rule as busca ativa: shown only when tipoVisita is null or 1.
        if (motivoVisitaDomiciliar?.temAcompanhamento == true && (tipoVisita == null || tipoVisita == 1)) {
            val acompanhamentoText =
                VisitaDomiciliarUtil.formatAcompanhamento(motivoVisitaDomiciliar.acompanhamentoVisitaDomiciliar)
            detalhesTecnicosList.add("<b>Acompanhamento</b><br>$acompanhamentoText")
        }

        // Shown only when tipoVisita is null or 2.
        if (motivoVisitaDomiciliar?.temControleAmbientalVetorial == true && (tipoVisita == null || tipoVisita == 2)) {
            val controleAmbientalVetorialText = VisitaDomiciliarUtil.formatControleAmbientalVetorial(
                motivoVisitaDomiciliar.controleAmbientalVetorialVisitaDomiciliar
            )
            detalhesTecnicosList.add("<b>Controle ambiental/vetorial</b><br>$controleAmbientalVetorialText")
        }

        // 2. Formata os dados.
        val itemZero = VisitaDomiciliarUtil.formatMotivos(motivoVisitaDomiciliar)
        // Stays empty when no detail passed the tipoVisita filter.
        val itemPrimeiro = detalhesTecnicosList.joinToString("<br><br>")

        // Blank parts are dropped, so no stray "<br><br>" separator appears. If both parts are
        // blank, the result is an empty string.
        return listOf(itemZero.takeIf { it.isNotBlank() }, itemPrimeiro.takeIf { it.isNotBlank() })
            .filterNotNull().joinToString("<br><br>")
    }

    /**
     * Retorna o conselho de classe do profissional formatado para ser utilizado na impressão.
     *
     * @return O conselho de classe formatado para impressão.
     */
    fun getConselhoClasseFormatadoImpressao(): String {
        val conselhoClasse = HistoricoCuidadoCompartilhadoFormatter.formatConselhoClasse(
            siglaConselhoClasse = siglaConselhoClasse,
            numeroConselhoClasse = numeroConselhoClasse,
            siglaUfConselhoClasse = siglaUfConselhoClasse
        )

        // The " - " separator is added only when there is council text, so the name is never
        // followed by a dangling dash.
        return (profissionalNome + (if (conselhoClasse.isNotBlank()) " - $conselhoClasse" else ""))
    }

    /**
     * Retorna as medições (peso, altura, temperatura, PA, glicemia capilar e momento da coleta) da visita
     * domiciliar formatado para ser utilizado na impressão.
     *
     * @return As medições da visita domiciliar formatadas para impressão.
     */
    fun getMedicoes(): String {
        // Null values are skipped, so each label appears only when its value is present. Peso
        // keeps three decimals and altura two. The replace turns the decimal point into a comma,
        // so 72.5 prints as "72,500 kg". Temperatura is already text, so every dot in it becomes a
        // comma.
        val listaMedicoes = listOfNotNull(
            peso?.let { "<b>Peso:</b> %.3f kg".format(it).replace(".", ",") },
            altura?.let { "<b>Altura:</b> %.2f cm".format(it).replace(".", ",") },
            temperatura?.let { "<b>Temperatura:</b> ${temperatura} °C".replace(".", ",") },
            medicaoPressaoArterial?.let { "<b>Pressão arterial:</b> ${medicaoPressaoArterial} mmHg" },
            medicaoGlicemia?.let { "<b>Glicemia capilar:</b> ${medicaoGlicemia} mg/dL" },
            tipoGlicemia.takeIf { it != "Não informado" }?.let { "<b>Momento da coleta:</b> $tipoGlicemia" }
        )

        // When nothing was measured, a single placeholder is shown instead of an empty line.
        return if (listaMedicoes.isNotEmpty()) listaMedicoes.joinToString(" | ") else "<i>Sem informações registradas</i>"
    }

    /**
     * Retorna os dados de registro da IVCF formatados para impressão.
     *
     * @return Dados da IVCF formatados para impressão.
     */
    fun getIvcf(): String {
        val itemDescricao = IvcfFormatter.formatTextoResultado(resultado)
        val itemDimensoesAlteradas = IvcfFormatter.getDimensoesAlteradasText(
            hasSgIdade = hasSgIdade,
            hasSgPercepcao = hasSgPercepcao,
            hasSgAvdInstrumental = hasSgAvdInstrumental,
            hasSgAvdBasica = hasSgAvdBasica,
            hasSgCognicao = hasSgCognicao,
            hasSgHumor = hasSgHumor,
            hasSgAlcancePreensaoPinca = hasSgAlcancePreensaoPinca,
            hasSgCapAerobicaMuscular = hasSgCapAerobicaMuscular,
            hasSgMarcha = hasSgMarcha,
            hasSgContinencia = hasSgContinencia,
            hasSgVisao = hasSgVisao,
            hasSgAudicao = hasSgAudicao,
            hasSgComorbidade = hasSgComorbidade
        )

        // A null resultado shows the placeholder even if some dimension flags are set. Both texts
        // are built beforehand either way. When no dimension is altered, "Nenhuma alteração." is
        // printed. Otherwise a final period is appended to the list.
        return if (resultado != null) {
            "<b>$itemDescricao</b><br><br>" +
            "<b>Dimensões alteradas:</b><br>" +
            (if (itemDimensoesAlteradas.isBlank()) "Nenhuma alteração." else "$itemDimensoesAlteradas.")
        } else {
            "<i>Sem informações registradas</i>"
        }
    }
}
