/*
 * Reads prescriptions for the RNDS through two public entry points. Each passes execute a
 * predicate over the professional attendance: one matches every attendance of an observation, the
 * other a single attendance by uuid. Both also pass the citizen, date and CNES, which are copied
 * into each result. execute runs one query, drops repeated rows per prescription, and toDto turns
 * each tuple into a MedicationRequestRndsDto with derived frequency, unit and date fields.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.command

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao.atendProfissionalObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.q4.QAplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QFormaFarmaceutica
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QTipoFrequencia
import br.gov.bradebex.esus.model.res.receita.q4.QUnidadeMedida
import br.gov.bradebex.esus.model.res.receita.q4.QUnidadeMedidaTempo
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.AplicacaoMedicamentoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.UnidadeMedidaRndsEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional

import com.querydsl.core.Tuple
import com.querydsl.core.types.Predicate
import com.querydsl.jpa.JPAExpressions

import java.time.OffsetDateTime

import org.springframework.stereotype.Repository

/** The medicines prescribed in an attendance, as the RNDS medication requests read them. */
@Repository
class MedicationRequestRndsQuery(private val dao: DAO) {

    /**
     * The query paths are kept as fields so that the select in execute and the reads in toDto use
     * the same expressions, which is how Tuple.get finds each column.
     */
    private val receita = QReceitaMedicamento.receitaMedicamento
    private val atendProf = QAtendimentoProfissional.atendimentoProfissional
    private val medicamento = QMedicamento.medicamento
    private val catmat = QMedicamentoCatmat.medicamentoCatmat
    private val forma = QFormaFarmaceutica.formaFarmaceutica
    private val aplicacao = QAplicacaoMedicamento.aplicacaoMedicamento
    /**
     * The measure unit is joined twice, once for the dose and once for the CATMAT supply, so each
     * join needs its own alias. Otherwise both would name the same table instance.
     */
    private val unidadeDose = QUnidadeMedida("unidadeDose")
    private val unidadeFornecimento = QUnidadeMedida("unidadeFornecimento")
    private val tipoFrequencia = QTipoFrequencia.tipoFrequencia
    /**
     * The time unit works the same way, with one alias for the frequency period and one for the
     * treatment duration.
     */
    private val tempoFrequencia = QUnidadeMedidaTempo("tempoFrequencia")
    private val tempoTratamento = QUnidadeMedidaTempo("tempoTratamento")

    /** The prescriptions of every professional attendance of the observation, or null when it has none. */
    fun executeAtendObs(
        atendimentoObservacaoId: Long,
        identificacaoCidadao: String,
        dataAtendimento: OffsetDateTime,
        cnesUnidadeSaude: String
    ): List<MedicationRequestRndsDto>? = execute(
        atendProf.id.`in`(
            JPAExpressions.select(atendProfissionalObservacao.atendimentoProfissionalId).from(atendProfissionalObservacao)
                .where(atendProfissionalObservacao.atendimentoObservacaoId.eq(atendimentoObservacaoId))
        ),
        identificacaoCidadao, dataAtendimento, cnesUnidadeSaude
    ).takeIf { it.isNotEmpty() }

    /** The prescriptions of the professional attendance. */
    fun executeAtendIndividual(
        coUnicoAtendProf: String,
        identificacaoCidadao: String,
        dataAtendimento: OffsetDateTime,
        cnesUnidadeSaude: String
    ): List<MedicationRequestRndsDto>? =
        execute(atendProf.uuid.eq(coUnicoAtendProf), identificacaoCidadao, dataAtendimento, cnesUnidadeSaude)

    /**
     * The inner joins drop prescriptions that lack an attendance lotação, professional, CBO or
     * medicine, while form, CATMAT, route, units and frequency may be null. Rows are ordered by
     * prescription id before distinctBy keeps the first row per id. The query does not fix which
     * CATMAT row survives for a medicine that has several.
     */
    private fun execute(
        atendimentos: Predicate,
        identificacaoCidadao: String,
        dataAtendimento: OffsetDateTime,
        cnesUnidadeSaude: String
    ): List<MedicationRequestRndsDto> =
        dao.queryFactory()
            .select(
                receita.id, receita.uuidRnds, receita.recomendacoes, receita.posologia, receita.tipoReceita,
                receita.usoContinuo, receita.doseUnica, receita.registroManual, receita.dtInicioTratamento,
                receita.dtFimTratamento, receita.quantidadeReceitada, receita.qtDose, receita.qtDoseManha,
                receita.qtDoseTarde, receita.qtDoseNoite, receita.frequenciaDose, receita.qtPeriodoFrequencia,
                receita.qtDuracaoTratamento, medicamento.id, medicamento.principioAtivo, medicamento.concentracao,
                forma.nome, catmat.codigoCatMat, catmat.codigoObm, unidadeFornecimento.id, aplicacao.id,
                unidadeDose.id, unidadeDose.nome, tipoFrequencia.id, tempoFrequencia.unidadeMedida,
                tempoTratamento.unidadeMedida, atendProf.uuid, QProfissional.profissional.cns, QCbo.cbo.cbo2002
            ).from(receita)
            .join(receita.atendimentoProfissional(), atendProf)
            .join(atendProf.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .join(receita.medicamento(), medicamento)
            .leftJoin(medicamento.formaFarmaceutica(), forma)
            .leftJoin(catmat).on(catmat.medicamento().id.eq(medicamento.id))
            .leftJoin(catmat.unidadeFornecimento(), unidadeFornecimento)
            .leftJoin(receita.aplicacaoMedicamento(), aplicacao)
            .leftJoin(receita.unidadeMedidaDose(), unidadeDose)
            .leftJoin(receita.tipoFrequenciaDose(), tipoFrequencia)
            .leftJoin(receita.medidaTempoFrequencia(), tempoFrequencia)
            .leftJoin(receita.medidaTempoTratamento(), tempoTratamento)
            .where(atendimentos)
            .orderBy(receita.id.asc())
            .fetch()
            // a medicine with several CATMAT rows is sent once
            .distinctBy { it.get(receita.id) }
            .map { toDto(it, identificacaoCidadao, dataAtendimento, cnesUnidadeSaude) }

    /**
     * Builds one DTO from a tuple, copying the caller's citizen, date and CNES unchanged.
     */
    private fun toDto(
        t: Tuple,
        identificacaoCidadao: String,
        dataAtendimento: OffsetDateTime,
        cnesUnidadeSaude: String
    ): MedicationRequestRndsDto {
        // A null or unknown frequency type id gives null. In that case neither the interval nor
        // the shift is set, and the repetition is 1.
        val tipoFrequenciaDose = TipoFrequenciaDbEnum.values().firstOrNull { it.id == t.get(tipoFrequencia.id) }
        // frequenciaDose is stored as text, and a non-numeric value gives null. Its meaning
        // depends on the type: with FREQUENCIA, "3" means three repetitions; with INTERVALO, "8"
        // means eight hours between doses and a repetition of 1; with TURNO it is the shift.
        val frequencia = t.get(receita.frequenciaDose)?.toIntOrNull()
        // When neither the CATMAT nor the dose unit id matches a UnidadeMedidaRndsEnum
        // codigoLocal, the supply unit falls back to the dose unit's name below. When that name is
        // null too, it becomes an empty string.
        val unidadeDoseId = t.get(unidadeDose.id)
        // the supply unit is the CATMAT's, or else the dose's
        val unidadeFornecimentoRnds = (t.get(unidadeFornecimento.id) ?: unidadeDoseId)
            ?.let { id -> UnidadeMedidaRndsEnum.values().firstOrNull { it.codigoLocal == id }?.codigoRnds }
        // A null prescribed quantity becomes 0 and fills both the total dose count and the
        // quantity dispensed.
        val quantidadeReceitada = t.get(receita.quantidadeReceitada) ?: 0
        // The !! fields come from inner-joined or required columns, and tipoReceita must be
        // present or the mapping fails. A missing route uses OUTROS' local code, and a missing
        // start date falls back to the attendance date. Nullable text such as posologia, active
        // principle, form and dose unit name becomes an empty string.
        return MedicationRequestRndsDto(
            uuidPrescricaoMedicamento = t.get(receita.uuidRnds),
            codigoMedicamento = t.get(medicamento.id)!!,
            identificacaoCidadao = identificacaoCidadao,
            dataAtendimento = dataAtendimento,
            cnesUnidadeSaude = cnesUnidadeSaude,
            identificacaoProfissional = t.get(QProfissional.profissional.cns)!!,
            codigoCboProfissional = t.get(QCbo.cbo.cbo2002)!!,
            orientacaoUsoMedicamento = t.get(receita.recomendacoes),
            tipoFrequencia = tipoFrequenciaDose,
            repeticaoDose = if (tipoFrequenciaDose == TipoFrequenciaDbEnum.FREQUENCIA) frequencia ?: 1 else 1,
            quantidadeTotalDose = quantidadeReceitada,
            intervaloHorasEntreDoses = frequencia.takeIf { tipoFrequenciaDose == TipoFrequenciaDbEnum.INTERVALO },
            turno = frequencia.takeIf { tipoFrequenciaDose == TipoFrequenciaDbEnum.TURNO },
            unidadePeriodo = codigoUnidadeTempo(t.get(tempoFrequencia.unidadeMedida)),
            intervaloEntreDoses = t.get(receita.qtPeriodoFrequencia),
            viaAdministracao = AplicacaoMedicamentoRndsEnum.getEnumById(t.get(aplicacao.id) ?: AplicacaoMedicamentoRndsEnum.OUTROS.codigoLocal),
            unidadeMedidaFornecimento = unidadeFornecimentoRnds ?: t.get(unidadeDose.nome).orEmpty(),
            unidadeMedidaDose = t.get(unidadeDose.nome).orEmpty(),
            quantidadeDose = t.get(receita.qtDose),
            quantidadeDoseManha = t.get(receita.qtDoseManha),
            quantidadeDoseTarde = t.get(receita.qtDoseTarde),
            quantidadeDoseNoite = t.get(receita.qtDoseNoite),
            quantidadeDispensadaAtendimento = quantidadeReceitada,
            quantidadeDuracaoTratamento = t.get(receita.qtDuracaoTratamento),
            unidadeMedidaTempoDuracao = codigoUnidadeTempo(t.get(tempoTratamento.unidadeMedida)),
            dataInicioTratamento = DateUtils.asOffsetDateTimeFromDate(t.get(receita.dtInicioTratamento)) ?: dataAtendimento,
            dataFimTratamento = DateUtils.asOffsetDateTimeFromDate(t.get(receita.dtFimTratamento)),
            codigoUnicoSistemaOrigem = t.get(atendProf.uuid)!!,
            codigoCatmatMedicamento = t.get(catmat.codigoCatMat),
            codigoObmMedicamento = t.get(catmat.codigoObm),
            posologia = t.get(receita.posologia).orEmpty(),
            registradoManualmente = t.get(receita.registroManual) == true,
            principioAtivo = t.get(medicamento.principioAtivo).orEmpty(),
            concentracao = t.get(medicamento.concentracao),
            tipoReceita = t.get(receita.tipoReceita)!!,
            formaFarmaceutica = t.get(forma.nome).orEmpty(),
            usoContinuo = t.get(receita.usoContinuo),
            doseUnica = t.get(receita.doseUnica)
        )
    }

    /** The FHIR (UCUM) code of a time unit; an indeterminate one has none. */
    private fun codigoUnidadeTempo(unidade: UnidadeMedidaTempoDbEnum?): String? = when (unidade) {
        // These are UCUM time codes, with "a" for years. Null and every unit not listed here give
        // null.
        UnidadeMedidaTempoDbEnum.DIAS -> "d"
        UnidadeMedidaTempoDbEnum.SEMANAS -> "wk"
        UnidadeMedidaTempoDbEnum.MESES -> "mo"
        UnidadeMedidaTempoDbEnum.ANOS -> "a"
        else -> null
    }
}
