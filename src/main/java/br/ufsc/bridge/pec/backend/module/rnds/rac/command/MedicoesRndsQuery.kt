package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno
import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum.ABORTO
import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum.GESTACAO
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico.antecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteItem.antecedenteItem
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalhePreNatal.exameDetalhePreNatal
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado.exameRequisitado
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao.atendProfissionalObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura
import br.gov.bradebex.esus.model.res.q4.QMedicao.medicao
import br.ufsc.bridge.pec.backend.module.rnds.model.ExameIGDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ObservationMeasuresDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.select
import org.springframework.stereotype.Repository

/**
 * Each public call runs its queries independently and keeps no state between calls.
 */
@Repository
class MedicoesRndsQuery(private val dao: DAO) {
    /**
     *
     * Recupera dados de medição de um atendimento indiv ou dos atendimentos de um atend obs
     *
     * @param idAtendprof: um atendimento indiv ou um atend obs
     * @param isAtendimentoObs: indica se o idAtendprof é um atend obs
     * @return lista de dados de medição por atendimento profissional
     */
    fun execute(
        idAtendprof: Long,
        isAtendimentoObs: Boolean
    ): List<ObservationMeasuresDto> {

        // An atend obs yields one DTO per atendimento in the observação. mutableMapOf keeps
        // insertion order, so the list follows the row order of the medições query.
        if(isAtendimentoObs) {
            val measuresByAtendProf = mutableMapOf<Long, ObservationMeasuresDto>()
            // carrega medições do(s) filho(s) para cada atendimento
            loadMedicoesAtendObs(idAtendprof,measuresByAtendProf)
            // carrega antecedentes do(s) filho(s) para cada atendimento
            loadAntecedentesAtendObs(idAtendprof,measuresByAtendProf)
            // carrega exames do(s) filho(s) para cada atendimento
            loadExameIgAtendObs(idAtendprof,measuresByAtendProf)

            return  measuresByAtendProf.values.toList()
        } else {
            // carrega medições do atendimento
            val measures = loadMedicoesAtendIndiv(idAtendprof)
            // carrega antecedentes do atendimento
            loadAntecedentesAtendIndiv(idAtendprof,measures)
            // carrega exames do atendimento
            loadExameIgAtendIndiv(idAtendprof,measures)

            // This always holds exactly one element, even when nothing was found.
            return  mutableListOf(measures)
        }

    }

    /**
     *
     * Expressão de consulta para carregar exames de
     * medições de atend individual
     */
    private fun selectExamesIGInd(): KSelectExpression<ExameIGDto> =

        select(ExameIGDto::class) {
            // There is no atendProfId here, because every row belongs to the single atendimento
            // being queried.
            bind(exameDetalhePreNatal.idadeDiasGestacionalEco, ExameIGDto::idadeDiasGestacionalEco)
            bind(exameDetalhePreNatal.idadeSemanasGestacionalEco, ExameIGDto::idadeSemanasGestacionalEco)
        }

    /**
     *
     * Expressão de consulta para carregar exames de
     * medições de atend obs
     */
    private fun selectExamesIGObs(): KSelectExpression<ExameIGDto> =

        select(ExameIGDto::class) {
            // atendProfId is bound so exams can be grouped by the atendimento they belong to.
            bind(atendimentoProfissional.id, ExameIGDto::atendProfId)
            bind(exameDetalhePreNatal.idadeDiasGestacionalEco, ExameIGDto::idadeDiasGestacionalEco)
            bind(exameDetalhePreNatal.idadeSemanasGestacionalEco, ExameIGDto::idadeSemanasGestacionalEco)
        }

    /**
     * Carrega exames de um atend individual
     * @param idAtendProf
     * @param measures: dados de medição
     */
    private fun loadExameIgAtendIndiv(idAtendProf: Long, measures: ObservationMeasuresDto) {
        // Exams are matched through the atendimento where their result was recorded, not where
        // they were requested.
        val exame = dao.queryFactory()
            .query()
            .select(selectExamesIGInd())
            .from(exameRequisitado)
            .join(exameDetalhePreNatal).on(exameDetalhePreNatal.exameRequisitado().id.eq(exameRequisitado.id))
            .where(exameRequisitado.atendimentoProfissionalResultado().id.eq(idAtendProf))
            .fetch()

        // The list is always replaced, and it is empty when there are no pre-natal exams.
        measures.igExames = exame
    }

    /**
     * Carrega exames de atend observação
     * @param idAtendProf
     * @param measuresByAtendProf: Map de dados de medições
     */
    private fun loadExameIgAtendObs(idAtendProf: Long, measuresByAtendProf: MutableMap<Long, ObservationMeasuresDto>) {


        // These aliases let the same tables be joined a second time. The query reaches
        // idAtendProf's observação and then every atendimento profissional in that observação,
        // including idAtendProf itself.
        val atendProfObsFiltered = QAtendProfissionalObservacao("atendProfObsFiltered")
        val atendProfFiltered = QAtendimentoProfissional("atendProfFiltered")

        val exames = dao.queryFactory()
            .query()
            .select(selectExamesIGObs())
            .from(exameRequisitado)
            .join(exameDetalhePreNatal).on(exameDetalhePreNatal.exameRequisitado().id.eq(exameRequisitado.id))
            .join(atendimentoProfissional).on(atendimentoProfissional.id.eq(exameRequisitado.atendimentoProfissionalResultado().id))
            .join(atendProfissionalObservacao).on(atendProfissionalObservacao.atendimentoProfissional().id.eq(atendimentoProfissional.id))
            .join(atendProfObsFiltered).on(atendProfObsFiltered.atendimentoObservacao().id.eq(atendProfissionalObservacao.atendimentoObservacao().id))
            .join(atendProfFiltered).on(atendProfObsFiltered.atendimentoProfissional().id.eq(atendProfFiltered.id))
            .where(atendProfFiltered.id.eq(idAtendProf))
            .fetch()

        // agrupa em mapa de id de filho de atendimento obs x lista de exames
        exames.groupBy { it.atendProfId!! }
            .map {
                // The fallback object is never put into the map, so exams for an id that
                // loadMedicoesAtendObs did not add are dropped. This is why execute loads medições
                // first.
                val measures = measuresByAtendProf.getOrDefault(it.key, ObservationMeasuresDto())
                measures.igExames = it.value
            }
    }

    /**
     * Executa consulta de medições de um atend individual
     *
     * @param idAtendProf
     * @return dto de diversos dados de medição
     */
    private fun loadMedicoesAtendIndiv(idAtendProf: Long): ObservationMeasuresDto {
        // The left joins still return the atendimento row when it has no medição or puericultura,
        // with those fields null. Only medições with medicaoAnterior false are read. When no
        // atendimento has this id, an empty DTO is returned.
        return dao.queryFactory()
            .query()
            .select(selectMedicoesInd())
            .from(atendimentoProfissional)
            .leftJoin(medicao)
            .on(
                medicao.atendimentoProfissional().id.eq(atendimentoProfissional.id)
                    .and(medicao.medicaoAnterior.eq(false))
            )
            .leftJoin(atendimentoProfissionalPuericultura)
            .on(atendimentoProfissionalPuericultura.atendProf().id.eq(atendimentoProfissional.id))
            .where(atendimentoProfissional.id.eq(idAtendProf))
            .fetchOne()
            ?: ObservationMeasuresDto()
    }

    /**
     * Executa consulta de medições de um atend obs
     *
     * @param idAtendProf: id do atend profissional de obs
     * @param measuresByAtendProf: mapa de id de antend profissional para dados de medição (preenchido nesta função)
     */
    private fun loadMedicoesAtendObs(idAtendProf: Long, measuresByAtendProf: MutableMap<Long, ObservationMeasuresDto>) {

        // These aliases join the observação tables twice: once to find idAtendProf, once to list
        // every atendimento in the same observação. Each of those becomes one row.
        val atendProfObsFiltered = QAtendProfissionalObservacao("atendProfObsFiltered")
        val atendProfFiltered = QAtendimentoProfissional("atendProfFiltered")

        val measures = dao.queryFactory()
            .query()
            .select(selectMedicoesObs())
            .from(atendProfissionalObservacao)
            .join(atendProfObsFiltered).on(atendProfissionalObservacao.atendimentoObservacao().id.eq(atendProfObsFiltered.atendimentoObservacao().id))
            .join(atendProfFiltered).on(atendProfObsFiltered.atendimentoProfissional().id.eq(atendProfFiltered.id))
            .join(atendimentoProfissional).on(atendProfissionalObservacao.atendimentoProfissional().id.eq(atendimentoProfissional.id))
            .leftJoin(medicao)
            .on(
                medicao.atendimentoProfissional().id.eq(atendimentoProfissional.id)
                    .and(medicao.medicaoAnterior.eq(false))
            )
            .leftJoin(atendimentoProfissionalPuericultura)
            .on(atendimentoProfissionalPuericultura.atendProf().id.eq(atendimentoProfissional.id))
            .where(atendProfFiltered.id.eq(idAtendProf))
            .fetch()

        // atendProfId comes from an inner-joined id, so it is non-null. If the left joins give
        // several rows for one atendimento, associateBy keeps the last row.
        measuresByAtendProf.putAll(measures.associateBy { it.atendProfId!! })
    }

    /**
     *
     * Retorna consulta de medições de atend individual
     * @return dto de medições
     */
    private fun selectMedicoesInd(): KSelectExpression<ObservationMeasuresDto> =

        select(ObservationMeasuresDto::class) {
            bind(medicao.valorAltura, ObservationMeasuresDto::altura)
            bind(medicao.valorPeso, ObservationMeasuresDto::peso)
            bind(medicao.valorPressaoArterial, ObservationMeasuresDto::pressao)
            bind(medicao.valorCircunferenciaAbdominal, ObservationMeasuresDto::circunferenciaAbdominal)
            bind(medicao.valorPerimetroCefalico, ObservationMeasuresDto::perimetroCefalico)
            bind(medicao.dum, ObservationMeasuresDto::dum)
            // A missing puericultura row gives a null value, so getEnumById receives a null id.
            bind(
                atendimentoProfissionalPuericultura.aleitamentoMaterno,
                ObservationMeasuresDto::tipoAleitamento
            ) { TipoAleitamentoMaterno.getEnumById(it?.id) }
        }

    /**
     *
     * Retorna consulta de medições de um atend obs
     *
     * @return dto de medições
     */
    private fun selectMedicoesObs(): KSelectExpression<ObservationMeasuresDto> {
        return select(ObservationMeasuresDto::class) {
            // The id is needed as the map key that the antecedentes and exames loads later look
            // up.
            bind(atendimentoProfissional.id, ObservationMeasuresDto::atendProfId)
            bind(medicao.valorAltura, ObservationMeasuresDto::altura)
            bind(medicao.valorPeso, ObservationMeasuresDto::peso)
            bind(medicao.valorPressaoArterial, ObservationMeasuresDto::pressao)
            bind(medicao.valorCircunferenciaAbdominal, ObservationMeasuresDto::circunferenciaAbdominal)
            bind(medicao.valorPerimetroCefalico, ObservationMeasuresDto::perimetroCefalico)
            bind(medicao.dum, ObservationMeasuresDto::dum)
            bind(
                atendimentoProfissionalPuericultura.aleitamentoMaterno,
                ObservationMeasuresDto::tipoAleitamento
            ) { TipoAleitamentoMaterno.getEnumById(it?.id) }
        }
    }

    /**
     * Executa consulta de antecedentes de um atend individual e
     * preenche o dto de medição passado
     *
     * @param idAtendProf
     * @param measures: dados de medição
     */
    private fun loadAntecedentesAtendIndiv(idAtendProf: Long, measures: ObservationMeasuresDto) {
        // Only GESTACAO and ABORTO items from this atendimento's histórico are read.
        val antecedente = dao.queryFactory()
            .select(antecedenteItem)
            .from(antecedenteHistorico)
            .innerJoin(antecedenteItem)
            .on(antecedenteItem.antecedenteHistorico().id.eq(antecedenteHistorico.id))
            .where(antecedenteHistorico.atendProf().id.eq(idAtendProf))
            .where(antecedenteItem.tipoItem().id.`in`(GESTACAO.id, ABORTO.id))
            .fetch()

        // The where clause allows only GESTACAO and ABORTO, so the else branch is ABORTO. If
        // several items share a type, the last one fetched wins.
        antecedente.forEach {
            if (GESTACAO.id == it.tipoItem.id) {
                measures.quantidadeGestacoes = it.valorString
            } else {
                measures.numeroAbortos = it.valorString
            }
        }
    }

    /**
     * Executa consulta de antecedentes de atend obs
     * @param idAtendProf
     * @param measuresByAtendProf: Map de dados de medições
     */
    private fun loadAntecedentesAtendObs(idAtendProf: Long, measuresByAtendProf: MutableMap<Long, ObservationMeasuresDto>) {
        // These are separate aliases so that the observação joins can reach sibling atendimentos.
        // This matches the join path in loadMedicoesAtendObs, so the keys line up with the map.
        val atendProfObsFiltered = QAtendProfissionalObservacao("atendProfObsFiltered")
        val atendProfFiltered = QAtendimentoProfissional("atendProfFiltered")

        // Each row pairs the atendimento id with the item, so items can be grouped per
        // atendimento.
        val antecedentes = dao.queryFactory()
            .select(atendimentoProfissional.id, antecedenteItem)
            .from(antecedenteHistorico)
            .innerJoin(antecedenteItem).on(antecedenteItem.antecedenteHistorico().id.eq(antecedenteHistorico.id))
            .join(atendimentoProfissional).on(atendimentoProfissional.id.eq(antecedenteHistorico.atendProf().id))
            .join(atendProfissionalObservacao).on(atendProfissionalObservacao.atendimentoProfissional().id.eq(atendimentoProfissional.id))
            .join(atendProfObsFiltered).on(atendProfObsFiltered.atendimentoObservacao().id.eq(atendProfissionalObservacao.atendimentoObservacao().id))
            .join(atendProfFiltered).on(atendProfObsFiltered.atendimentoProfissional().id.eq(atendProfFiltered.id))
            .where(atendProfFiltered.id.eq(idAtendProf))
            .where(antecedenteItem.tipoItem().id.`in`(GESTACAO.id, ABORTO.id))
            .fetch()

        // agrupa em mapa de id de filho de atendimento obs x lista de antecedentes
        antecedentes.groupBy ({ it[atendimentoProfissional.id]!! }, {it[antecedenteItem]})
            .map {
                // The fallback object is never stored in the map, so only ids already added by
                // loadMedicoesAtendObs keep their antecedentes. The order of the loads in execute
                // depends on this.
                val measures = measuresByAtendProf.getOrDefault(it.key, ObservationMeasuresDto())
                it.value.forEach {
                    // The else branch is ABORTO because the query filters to the two types. If a
                    // type repeats, the last value assigned wins.
                    if (GESTACAO.id == it!!.tipoItem.id) {
                        measures.quantidadeGestacoes = it.valorString
                    } else {
                        measures.numeroAbortos = it.valorString
                    }
                }
            }
    }


}
