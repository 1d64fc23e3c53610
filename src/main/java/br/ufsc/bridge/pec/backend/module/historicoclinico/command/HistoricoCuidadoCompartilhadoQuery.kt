/*
 * Reads shared-care evolution records through the injected DAO using Querydsl, in two ways.
 * execute lists one citizen's evolutions as summary HistoricoDto rows, narrowed by optional
 * filters. getHistoricoEvolucaoCuidadoCompartilhadoById loads one evolution together with its
 * requesting, executing and affected professionals, teams, occupations, units and schedule. Both
 * methods share the class's alias fields, so a table reached several times, such as lotação or
 * CBO, gets a distinct name for each role. In execute the query is built step by step, and each
 * join a filter needs must be added before any filter that refers to it, which fixes the order of
 * its blocks.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoEvolucaoCuidadoCompartilhadoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

/**
 * Spring repository bean; each call builds a fresh query, and the alias fields below are the only
 * per-instance data.
 */
@Repository
class HistoricoCuidadoCompartilhadoQuery(private val dao: DAO) {

    /**
     * Named aliases for tables joined more than once per query, one per role (requesting,
     * executing, affected). Both methods use them, and a join and the condition that refers to it
     * must use the same alias object to mean the same joined row.
     */
    private val qEquipeSolicitante = QEquipe("equipeSolicitante")
    private val qEquipeExecutante = QEquipe("equipeExecutante")
    private val qProfissionalExecutante = QProfissional("profissionalExecutante")
    private val qProfissionalSolicitante = QProfissional("profissionalSolicitante")
    private val qCboExecutante = QCbo("cboExecutante")
    private val qCboSolicitante = QCbo("cboSolicitante")
    private val qLotacaoExecutante = QLotacao("lotacaoExecutante")
    private val qLotacaoSolicitante = QLotacao("lotacaoSolicitante")
    private val qLotacaoAfetada = QLotacao("lotacaoAfetada")


    /**
     * Returns one HistoricoDto per evolution of the citizen's shared care. Empty or null filters
     * add neither joins nor conditions. Each non-empty filter adds an AND condition, and the list
     * filters match when either the requesting side or the executing side matches.
     */
    fun execute(input: HistoricoQueryInput): List<HistoricoDto> {

        // Second alias of the prontuário table. The care's own prontuário is matched to every
        // prontuário with the same group code, and the citizen is taken from that group member, so
        // care recorded under another prontuário of the same group is still found.
        val qProntuarioGrupo = QProntuario("prontuarioGrupo")

        // Only ids and the evolution date are fetched. The two constants tag every row as a
        // shared-care entry with PEC as its origin.
        val select = select(HistoricoDto::class) {
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.dataEvolucao, HistoricoDto::dataAtendimento)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.id, HistoricoDto::idCuidadoCompartilhadoEvolucao)
            bind(QCuidadoCompartilhado.cuidadoCompartilhado.id, HistoricoDto::idCuidadoCompartilhado)
            bind(const_(TipoRegistroHistoricoClinicoEnum.CUIDADO_COMPARTILHADO.id), HistoricoDto::tipoApresentacaoId)
            bind(const_(OrigemDadosEnum.PEC.id), HistoricoDto::origemAtendimentoId)
        }

        // Base query. The last condition leaves out evolutions whose timestamp equals the care's
        // iniciadoEm. The blocks below append joins and where clauses to this same object in
        // place, and Querydsl combines repeated where calls with AND.
        val query = dao.queryFactory()
            .select(select)
            .from(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol)
            .innerJoin(QCuidadoCompartilhado.cuidadoCompartilhado)
            .on(
                QCuidadoCompartilhado.cuidadoCompartilhado.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.cuidadoCompartilhado().id)
            )
            .innerJoin(QProntuario.prontuario)
            .on(QProntuario.prontuario.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.prontuario().id))
            .innerJoin(qProntuarioGrupo)
            .on(qProntuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .innerJoin(QCidadao.cidadao)
            .on(QCidadao.cidadao.id.eq(qProntuarioGrupo.cidadao().id))
            .where(QCidadao.cidadao.id.eq(input.cidadaoId))
            .where(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.dataEvolucao.ne(QCuidadoCompartilhado.cuidadoCompartilhado.iniciadoEm))

        // True only when the caller asked for their own records and a non-blank CPF is present.
        // With a blank CPF this restriction is not applied.
        val filtrarPeloCpf = input.somenteMeusRegistros && !input.profissionalCpf.isNullOrBlank()

        // Each flag implies the next. A CPF filter reaches the executing professional through the
        // executing lotação, so it also turns on that join even when no team filter was given.
        val filtrarPelosCpfs = filtrarPeloCpf || !input.filtrosAvancados.cpfProfissionais.isNullOrEmpty()

        val filtrarPelasEquipes = filtrarPelosCpfs || !input.filtrosAvancados.ineEquipes.isNullOrEmpty()

        // Left join, so evolutions without an executing lotação are kept. It must come before the
        // professional and team joins that reference qLotacaoExecutante, because those joins would
        // otherwise point at an alias that is absent from the FROM clause.
        isTrue(filtrarPelasEquipes) {
            query.leftJoin(qLotacaoExecutante).on(qLotacaoExecutante.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.lotacaoExecutante().id))
        }

        // The executing professional is optional (left join), but the requesting professional is
        // required (inner join). While any CPF filter is active, an evolution whose care lacks a
        // requesting professional therefore drops out.
        isTrue(filtrarPelosCpfs) {
            query.leftJoin(qProfissionalExecutante)
                .on(qProfissionalExecutante.id.eq(qLotacaoExecutante.profissional().id))
                .innerJoin(qProfissionalSolicitante)
                .on(qProfissionalSolicitante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.profissionalSolicitante().id))

        }


        // The own-CPF check and the CPF list are alternatives. The elvis operator applies the list
        // only when the isTrue call yields null, so when somenteMeusRegistros is set and a CPF is
        // present, the advanced CPF list is ignored. In both cases a row matches when the
        // executing or the requesting professional has a matching CPF.
        isTrue(filtrarPeloCpf) {
            query.where(
                qProfissionalExecutante.cpf.eq(input.profissionalCpf)
                    .or(qProfissionalSolicitante.cpf.eq(input.profissionalCpf))
            )
        } ?: input.filtrosAvancados.cpfProfissionais.isNotEmpty {
            it.let { cpf ->
                query.where(
                    qProfissionalExecutante.cpf.`in`(cpf)
                        .or(qProfissionalSolicitante.cpf.`in`(cpf))
                )
            }
        }

        // A row matches when either team's INE is in the list. This relies on qLotacaoExecutante
        // having been joined above, which filtrarPelasEquipes ensures whenever this list is
        // non-empty. The requesting team is an inner join, so care without one is excluded.
        input.filtrosAvancados.ineEquipes.isNotEmpty {
            it.let { ine ->
                query.leftJoin(qEquipeExecutante).on(qEquipeExecutante.id.eq(qLotacaoExecutante.equipe().id))
                    .innerJoin(qEquipeSolicitante).on(qEquipeSolicitante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.equipeSolicitante().id))
                    .where(qEquipeSolicitante.ine.`in`(ine).or(qEquipeExecutante.ine.`in`(ine)))
            }
        }

        // Inner join. When CID-10 codes are given, care with no CID-10 cannot match and is
        // dropped; without codes no join is made and such care stays.
        input.filtrosAvancados.codCids10.isNotEmpty {
            it.let { cid10 ->
                query
                    .innerJoin(QCid10.cid10)
                    .on(QCid10.cid10.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.cid10().id))
                    .where(QCid10.cid10.codigoCid10.`in`(cid10))
            }
        }

        // Same pattern as the CID-10 filter. Care without a CIAP is excluded only while CIAP codes
        // are supplied.
        input.filtrosAvancados.codCiaps2.isNotEmpty {
            it.let { codCiap ->
                query
                    .innerJoin(QCiap.ciap)
                    .on(QCiap.ciap.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.ciap().id))
                    .where(QCiap.ciap.codigoCiap.`in`(codCiap))
            }
        }


        // The requesting lotação and its CBO are joined here because only this filter needs them.
        // A row matches when either the requesting or the executing CBO 2002 code is in the list,
        // so an evolution without an executing CBO can still match through the requesting one.
        input.filtrosAvancados.cod2002Cbos.isNotEmpty {
            it.let { codCbo ->
                query.leftJoin(qCboExecutante).on(qCboExecutante.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.cboExecutante().id))
                    .innerJoin(qLotacaoSolicitante).on(qLotacaoSolicitante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.lotacaoSolicitante().id))
                    .innerJoin(qCboSolicitante).on(qCboSolicitante.id.eq(qLotacaoSolicitante.cbo().id))
                    .where(qCboSolicitante.cbo2002.`in`(codCbo).or(qCboExecutante.cbo2002.`in`(codCbo)))
            }
        }

        // Inclusive range from the start of startDate to the end of endDate, both converted to
        // instants through DateUtils. When the start and end dates are equal, the whole of that
        // one day is covered.
        input.filtrosAvancados.periodo.notNull {
            query.where(
                QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.dataEvolucao.between(
                    DateUtils.asInstant(DateUtils.atStartOfDay(it.startDate)),
                    DateUtils.asInstant(DateUtils.atEndOfDay(it.endDate))
                )
            )
        }

        // Runs the assembled query. No ordering is applied here, so the rows come back in the
        // order the database returns them.
        return query.fetch()
    }

    /**
     * Loads the full detail of one evolution by its id. Returns null when no row matches, and
     * Querydsl's fetchOne throws when more than one row comes back.
     */
    fun getHistoricoEvolucaoCuidadoCompartilhadoById(id: Long): HistoricoEvolucaoCuidadoCompartilhadoDto? {

        // Aliases local to this query for the affected lotação's professional, team and CBO. They
        // are kept apart from the class-level aliases used for the executing and requesting sides.
        val qProfissionalLotacaoAfetada = QProfissional("profissionalLotacaoAfetada")
        val qEquipeLotacaoAfetada = QEquipe("equipeLotacaoAfetada")
        val qCboLotacaoAfetada = QCbo("cboLotacaoAfetada")

        // Separate aliases for the council's UF and for the executing and requesting health units,
        // since QUF and QUnidadeSaude are each used in distinct roles here.
        val qUfConselhoClasse = QUF("ufConselhoClasse")
        val qUnidadeSaudeExecutante = QUnidadeSaude("unidadeExecutante")
        val qUnidadeSaudeSolicitante = QUnidadeSaude("unidadeSolicitante")

        // Binds fields from the care, the evolution and every joined table. Columns from
        // left-joined tables come back null when the related row is missing, for example the CIAP,
        // CID-10, executing team, affected lotação or schedule.
        val select = select(HistoricoEvolucaoCuidadoCompartilhadoDto::class) {
            bind(QCuidadoCompartilhado.cuidadoCompartilhado.prontuario().id, HistoricoEvolucaoCuidadoCompartilhadoDto::prontuarioId)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.descricao, HistoricoEvolucaoCuidadoCompartilhadoDto::descricaoEvolucao)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.conduta().id, HistoricoEvolucaoCuidadoCompartilhadoDto::condutaId)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.dataEvolucao, HistoricoEvolucaoCuidadoCompartilhadoDto::dataEvolucao)
            bind(QCuidadoCompartilhado.cuidadoCompartilhado.iniciadoEm, HistoricoEvolucaoCuidadoCompartilhadoDto::iniciadoEm)
            bind(QCuidadoCompartilhado.cuidadoCompartilhado.discussao, HistoricoEvolucaoCuidadoCompartilhadoDto::discussao)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.classificacaoPrioridade().id, HistoricoEvolucaoCuidadoCompartilhadoDto::classificacaoPrioridadeId)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.reclassificacaoPrioridade().id, HistoricoEvolucaoCuidadoCompartilhadoDto::reclassificacaoPrioridadeId)
            bind(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.enviarGarantiaAcesso().id, HistoricoEvolucaoCuidadoCompartilhadoDto::enviarGarantiaAcessoId)
            bind(qUnidadeSaudeExecutante.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::unidadeExecutanteNome)
            bind(qUnidadeSaudeSolicitante.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::unidadeSolicitanteNome)
            bind(QCiap.ciap.descricao, HistoricoEvolucaoCuidadoCompartilhadoDto::ciapDescricao)
            bind(QCiap.ciap.codigoCiap, HistoricoEvolucaoCuidadoCompartilhadoDto::ciapCodigo)
            bind(QCid10.cid10.nomeCid10, HistoricoEvolucaoCuidadoCompartilhadoDto::cid10Nome)
            bind(QCid10.cid10.codigoCid10, HistoricoEvolucaoCuidadoCompartilhadoDto::cid10Codigo)
            bind(QProfissional.profissional.nome(), HistoricoEvolucaoCuidadoCompartilhadoDto::profissionalNome)
            bind(QCbo.cbo.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::cboNome)
            bind(QConselhoClasse.conselhoClasse.sigla, HistoricoEvolucaoCuidadoCompartilhadoDto::conselhoSigla)
            bind(QProfissional.profissional.numeroConselhoClasse, HistoricoEvolucaoCuidadoCompartilhadoDto::numeroConselhoClasse)
            bind(qUfConselhoClasse.sigla, HistoricoEvolucaoCuidadoCompartilhadoDto::ufConselhoSigla)
            bind(qProfissionalExecutante.nome(), HistoricoEvolucaoCuidadoCompartilhadoDto::profissionalExecutanteNome)
            bind(qCboExecutante.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::cboExecutanteNome)
            bind(qEquipeExecutante.ine, HistoricoEvolucaoCuidadoCompartilhadoDto::equipeExecutanteIne)
            bind(qEquipeExecutante.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::equipeExecutanteNome)
            bind(qProfissionalSolicitante.nome(), HistoricoEvolucaoCuidadoCompartilhadoDto::profissionalSolicitanteNome)
            bind(qCboSolicitante.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::cboSolicitanteNome)
            bind(qEquipeSolicitante.ine, HistoricoEvolucaoCuidadoCompartilhadoDto::equipeSolicitanteIne)
            bind(qEquipeSolicitante.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::equipeSolicitanteNome)
            bind(qProfissionalLotacaoAfetada.nome(), HistoricoEvolucaoCuidadoCompartilhadoDto::profissionalLotacaoAfetadaNome)
            bind(qCboLotacaoAfetada.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::cboLotacaoAfetadaNome)
            bind(qEquipeLotacaoAfetada.nome, HistoricoEvolucaoCuidadoCompartilhadoDto::equipeLotacaoAfetadaNome)
            bind(qEquipeLotacaoAfetada.ine, HistoricoEvolucaoCuidadoCompartilhadoDto::equipeLotacaoAfetadaIne)
            bind(QAgendado.agendado.observacao, HistoricoEvolucaoCuidadoCompartilhadoDto::agendadoObservacao)
            // The scheduled start time is converted with DateUtils.asInstant before it is set on
            // the DTO.
            bind(QAgendado.agendado.horarioInicial, HistoricoEvolucaoCuidadoCompartilhadoDto::horarioInicial) { DateUtils.asInstant(it) }
        }

        // Inner joins make the following mandatory: the evolution's own lotação, CBO and
        // professional; the requesting lotação, CBO, professional and unit; the executing CBO; and
        // the executing unit. If any of them is missing, no row is found and null is returned.
        // Everything else is left-joined and optional, including the executing lotação,
        // professional and team and the whole affected-lotação chain. qLotacaoSolicitante and
        // qLotacaoExecutante are joined before the CBO, team, professional and unit joins that
        // reference them.
        val query = dao.queryFactory()
            .select(select)
            .from(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol)
            .innerJoin(QCuidadoCompartilhado.cuidadoCompartilhado).on(QCuidadoCompartilhado.cuidadoCompartilhado.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.cuidadoCompartilhado().id))
            .leftJoin(QCiap.ciap).on(QCiap.ciap.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.ciap().id))
            .leftJoin(QCid10.cid10).on(QCid10.cid10.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.cid10().id))
            .innerJoin(QLotacao.lotacao).on(QLotacao.lotacao.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.lotacao().id))
            .innerJoin(QCbo.cbo).on(QCbo.cbo.id.eq(QLotacao.lotacao.cbo().id))
            .innerJoin(QProfissional.profissional).on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissional().id))
            .leftJoin(qUfConselhoClasse).on(qUfConselhoClasse.id.eq(QProfissional.profissional.ufEmissoraConselhoClasse().id))
            .leftJoin(QConselhoClasse.conselhoClasse).on(QConselhoClasse.conselhoClasse.id.eq(QProfissional.profissional.conselhoClasse().id))
            .innerJoin(qLotacaoSolicitante).on(qLotacaoSolicitante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.lotacaoSolicitante().id))
            .leftJoin(qLotacaoExecutante).on(qLotacaoExecutante.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.lotacaoExecutante().id))
            .innerJoin(qCboExecutante).on(qCboExecutante.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.cboExecutante().id))
            .innerJoin(qCboSolicitante).on(qCboSolicitante.id.eq(qLotacaoSolicitante.cbo().id))
            .leftJoin(qEquipeExecutante).on(qEquipeExecutante.id.eq(qLotacaoExecutante.equipe().id))
            .leftJoin(qEquipeSolicitante).on(qEquipeSolicitante.id.eq(qLotacaoSolicitante.equipe().id))
            .leftJoin(qProfissionalExecutante).on(qProfissionalExecutante.id.eq(qLotacaoExecutante.profissional().id))
            .innerJoin(qProfissionalSolicitante).on(qProfissionalSolicitante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.profissionalSolicitante().id))
            .innerJoin(qUnidadeSaudeExecutante).on(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.unidadeSaudeExecutante().id.eq(qUnidadeSaudeExecutante.id))
            .innerJoin(qUnidadeSaudeSolicitante).on(qLotacaoSolicitante.unidadeSaude().id.eq(qUnidadeSaudeSolicitante.id))
            .leftJoin(qLotacaoAfetada).on(qLotacaoAfetada.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.lotacaoAfetada().id))
            .leftJoin(qProfissionalLotacaoAfetada).on(qProfissionalLotacaoAfetada.id.eq(qLotacaoAfetada.profissional().id))
            .leftJoin(qCboLotacaoAfetada).on(qCboLotacaoAfetada.id.eq(qLotacaoAfetada.cbo().id))
            .leftJoin(qEquipeLotacaoAfetada).on(qEquipeLotacaoAfetada.id.eq(qLotacaoAfetada.equipe().id))
            .leftJoin(QAgendado.agendado).on(QAgendado.agendado.id.eq(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.agendado().id))
            .where(QCuidadoCompartilhadoEvol.cuidadoCompartilhadoEvol.id.eq(id))

        return query.fetchOne()
    }
}
