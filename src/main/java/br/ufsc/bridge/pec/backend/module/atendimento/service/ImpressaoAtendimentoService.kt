/*
 * Builds the PDF bytes for printing one professional attendance. Each public method loads the
 * attendance, turns its records into one text block, and passes it to imprimir. imprimir adds the
 * citizen, the professional, the unit and the title, and renders through a cached Jasper template.
 * Both kinds of print share that template and differ only in the records text and the title. The
 * class is read-only transactional, so the printing never writes.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlano
import br.gov.bradebex.esus.model.res.q4.QEvolucaoSubjetivo
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.ImpressaoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.ImpressaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.CidadaoProfissionalUnidadeSaudeImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.report.ImpressaoAtendimentoDto
import br.ufsc.bridge.pec.backend.module.procedimento.command.HistoricoProcedimentoDtoQuery
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Classpath location of the Jasper template used by both prints.
 */
private const val IMPRESSAO_ATENDIMENTO_JASPER_PATH = "/jasper/atendimento/impressao_atendimento"

/**
 * The PDF prints of a professional attendance: the individual attendance (its SOAP) and the vaccination (its doses).
 */
@Service
@Transactional(readOnly = true)
class ImpressaoAtendimentoService(
    private val dao: DAO,
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val cidadaoProfissionalUnidadeSaudeImpressaoQuery: CidadaoProfissionalUnidadeSaudeImpressaoQuery,
    private val historicoProcedimentoDtoQuery: HistoricoProcedimentoDtoQuery,
) {

    /**
     * Gathers the four SOAP sections of the attendance as lists of lines, then joins them into one
     * text.
     */
    fun imprimirAtendimentoIndividual(input: ImpressaoAtendimentoInput, userPrincipal: UserPrincipal): ByteArray {
        val atendProf = getAtendimentoProfissional(input)
        val id = atendProf.id
        // Subjective texts; null entries are dropped.
        val subjetivo = dao.queryFactory().select(QEvolucaoSubjetivo.evolucaoSubjetivo.texto).from(QEvolucaoSubjetivo.evolucaoSubjetivo)
            .where(QEvolucaoSubjetivo.evolucaoSubjetivo.atendimentoProfissional().id.eq(id)).fetch().filterNotNull()
        // Each assessment line joins the CIAP as "description - code", the CID-10 as "name - code"
        // and the note with " | ", skipping what is absent. For example, a CIAP plus a note
        // without a CID gives "desc - code | note".
        val avaliacao = dao.queryFactory().selectFrom(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid)
            .where(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.atendimentoProfissional().id.eq(id)).fetch()
            .map { listOfNotNull(it.ciap?.let { c -> "${c.descricao} - ${c.codigoCiap}" }, it.cid10?.let { c -> "${c.nomeCid10} - ${c.codigoCid10}" }, it.nota).joinToString(" | ") }
        // Plan descriptions, with nulls dropped.
        val plano = dao.queryFactory().select(QEvolucaoPlano.evolucaoPlano.descricao).from(QEvolucaoPlano.evolucaoPlano)
            .where(QEvolucaoPlano.evolucaoPlano.atendimentoProfissional().id.eq(id)).fetch().filterNotNull()
        // Procedures recorded for this attendance, each shown as "description - code".
        val procedimentos = historicoProcedimentoDtoQuery.execute(id).map { "${it.descricao} - ${it.codigo}" }

        // Empty sections are left out, and each kept section becomes one line "Label: a; b". With
        // subjetivo = ["x", "y"] and the rest empty, the result is "Subjetivo: x; y". When
        // everything is empty, the text is blank and imprimir shows a placeholder instead.
        val registros = listOf("Subjetivo" to subjetivo, "Avaliação" to avaliacao, "Plano" to plano, "Procedimentos" to procedimentos)
            .filter { it.second.isNotEmpty() }
            .joinToString("\n") { (rotulo, linhas) -> "$rotulo: ${linhas.joinToString("; ")}" }
        return imprimir(atendProf, input, "ATENDIMENTO INDIVIDUAL", registros, userPrincipal)
    }

    /**
     * Prints one line for each vaccine registration of the attendance.
     */
    fun imprimirAtendimentoVacinacao(input: ImpressaoAtendimentoInput, userPrincipal: UserPrincipal): ByteArray {
        val atendProf = getAtendimentoProfissional(input)
        val registro = QRegistroVacinacao.registroVacinacao
        // Ordering by id keeps the doses in the order they were stored.
        val registros = dao.queryFactory().selectFrom(registro)
            .where(registro.vacinacao().atendProf().id.eq(atendProf.id))
            .orderBy(registro.id.asc())
            .fetch()
            .joinToString("\n") {
                // Vaccine, dose, "Lote X" and the application date are joined with " - ", and any
                // missing part is skipped.
                listOfNotNull(it.imunobiologico?.nome, it.doseImunobiologico?.nome, it.lote?.lote?.let { lote -> "Lote $lote" }, DateUtils.parseDate(it.dataAplicacao))
                    .joinToString(" - ")
            }
        return imprimir(atendProf, input, "ATENDIMENTO DE VACINAÇÃO", registros, userPrincipal)
    }

    /**
     * A null id and an id with no row both end in EntityNotFoundException.
     */
    private fun getAtendimentoProfissional(input: ImpressaoAtendimentoInput): AtendimentoProfissional =
        input.atendimentoProfissionalId?.let { dao.find(AtendimentoProfissional::class.java, it) } ?: throw EntityNotFoundException()

    /**
     * An inactivated attendance is printed with the date of its inactivation in the title. The header comes from the
     * lotação of the user who prints.
     */
    private fun imprimir(
        atendProf: AtendimentoProfissional,
        input: ImpressaoAtendimentoInput,
        titulo: String,
        registros: String,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        // The citizen is looked up from the attendance's parent attendance id.
        val cidadao = cidadaoProfissionalUnidadeSaudeImpressaoQuery.getCidadaoImpressao(atendProf.atendimento.id, null)
        // The professional and unit come from the attendance's lotação, which may be null.
        val profissional = cidadaoProfissionalUnidadeSaudeImpressaoQuery.getProfissionalUnidadeSaudeImpressao(atendProf.lotacao?.id)
        // The type is used only to name the attendance in the "Sem registros" placeholder.
        val tipo = TipoAtendimentoProfissionalEnum.getById(atendProf.tipoAtendimentoProfissional.id)
        // The social name is shown in place of the civil name when present. Blank records become
        // "Sem registros (TYPE)".
        val dto = ImpressaoAtendimentoDto(
            cidadao = cidadao.nomeSocial ?: cidadao.nome,
            cpfCns = ImpressaoUtils.formatCpfCnsCidadao(cpf = cidadao.cpf, cns = cidadao.cns),
            dataNascimento = cidadao.dataNascimento?.let { DateUtils.parseDate(it) },
            profissional = profissional.profissionalSolicitanteNome,
            cbo = profissional.profissionalSolicitanteEspecialidade,
            unidadeSaude = profissional.unidadeSaudeNome,
            dataAtendimento = DateUtils.getDataPorExtensoComHorario(atendProf.iniciadoEm),
            registros = registros.ifBlank { "Sem registros (${tipo?.name})" },
        )
        // The inactivation flag and date are taken from the input, not from the stored attendance.
        val tituloImpressao = if (input.isAtendimentoInativo) {
            "$titulo (INATIVADO EM ${DateUtils.getDataPorExtensoComHorario(input.dataHorarioInativacao)})"
        } else {
            titulo
        }
        // The template receives a single DTO. The header and footer filter comes from the user's
        // lotacaoSupervisoraOrLotacaoId.
        val generator = JasperGeneratorBuilder
            .create(IMPRESSAO_ATENDIMENTO_JASPER_PATH)
            .titulo(tituloImpressao)
            .data(listOf(dto))
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId))
        // Rendering goes through the cache generator, which returns the PDF bytes.
        return jasperCacheGenerator.generate(generator)
    }
}
