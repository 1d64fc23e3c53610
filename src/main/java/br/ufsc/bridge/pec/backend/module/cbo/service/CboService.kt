/*
 * Exposes CBO (occupation code) lookups, updates and classification checks, mostly by handing each
 * call straight to a dedicated query or command bean. The classification predicates that take an
 * id load the Cbo through the DAO only to read its cbo2002 code. They then test that code with
 * TipoCbo or AcessoCboAuth, while the String overloads test a code the caller already has.
 * alterarDuracaoCbo is the only method that chains steps: it changes the duration, then
 * deactivates the online schedule of affected lotações and audits that, all inside one
 * transaction.
 */
package br.ufsc.bridge.pec.backend.module.cbo.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.backend.common.cbo.GRUPOS_NIVEL_SUPERIOR
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineService
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.cbo.command.CboByCbo2002Query
import br.ufsc.bridge.pec.backend.module.cbo.command.CboByIdQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CboByIdsQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CboDto
import br.ufsc.bridge.pec.backend.module.cbo.command.CboListQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CboPagingQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CboUpdate
import br.ufsc.bridge.pec.backend.module.cbo.command.CbosComAgendaOnlineQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CbosComLotacaoAtivaQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CbosDisponiveisByCodigoQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.CbosEditamCidadaoQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.TipoCbo
import br.ufsc.bridge.pec.backend.module.cbo.model.CboDisponibilizarFormDto
import br.ufsc.bridge.pec.backend.module.cbo.model.CboDuracaoFormInput
import br.ufsc.bridge.pec.backend.module.cbo.model.CboPagingQueryFiltroDto
import br.ufsc.bridge.pec.backend.module.graphql.cbo.model.CboGrupo
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacoesComAgendaOnlineByCboIdQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.cbo.Cbo
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class CboService(
    private val dao: DAO,
    private val cboUpdate: CboUpdate,
    private val cbosDisponiveisByCodigoQuery: CbosDisponiveisByCodigoQuery,
    private val cbosEditaCidadaoQuery: CbosEditamCidadaoQuery,
    private val cboPagingQuery: CboPagingQuery,
    private val cboByIdQuery: CboByIdQuery,
    private val lotacoesComAgendaOnlineByCboIdQuery: LotacoesComAgendaOnlineByCboIdQuery,
    private val auditoriaService: AuditoriaService,
    private val configuracaoAgendaOnlineService: ConfiguracaoAgendaOnlineService,
    private val cboListQuery: CboListQuery,
    private val cboByIdsQuery: CboByIdsQuery,
    private val cbosComLotacaoAtivaQuery: CbosComLotacaoAtivaQuery,
    private val cbosComAgendaOnlineQuery: CbosComAgendaOnlineQuery,
    private val cboByCbo2002Query: CboByCbo2002Query,
) {
    /**
     * municipioId may be null here, unlike the other municipality-scoped reads, and is passed to
     * the paging query unchanged.
     */
    fun getPage(filtro: CboPagingQueryFiltroDto, municipioId: Long?): Page<CboDto> {
        return cboPagingQuery.getPage(filtro, municipioId)
    }

    /**
     * The keys and values of the returned map are exactly what CbosDisponiveisByCodigoQuery
     * produces for the given codes and municipality.
     */
    fun getCbosDisponiveisByCodigo(keys: Set<String>, municipioId: Long): Map<String, Long> {
        return cbosDisponiveisByCodigoQuery.execute(keys, municipioId)
    }

    fun getCbosEditamCidadao(keys: Set<String>, municipioId: Long): List<String> {
        return cbosEditaCidadaoQuery.execute(keys, municipioId)
    }

    fun getCbosComLotacaoAtiva(cboIds: Set<Long>): Set<Long> {
        return cbosComLotacaoAtivaQuery.execute(cboIds)
    }

    fun getCbosComLotacaoComAgendaOnline(cboIds: Set<Long>, municipioId: Long): Set<Long> {
        return cbosComAgendaOnlineQuery.execute(cboIds, municipioId)
    }

    /**
     * Runs the command inside a Spring transaction, so an unchecked exception thrown by the update
     * rolls back its changes.
     */
    @Transactional
    fun disponibilizarCbo(disponibilizarFormDto: CboDisponibilizarFormDto, municipioId: Long): CboDto? {
        return cboUpdate.disponibilizarCbo(disponibilizarFormDto, municipioId)
    }

    /**
     * Both steps share one transaction: if deactivating the online schedule or writing the audit
     * throws an unchecked exception, the duration change is rolled back as well.
     */
    @Transactional
    fun alterarDuracaoCbo(duracaoFormDto: CboDuracaoFormInput, principal: UserPrincipal): CboDto? {
        // The duration is updated first. The online-schedule step below runs even when this
        // returns null, because it uses the id from the form input rather than the returned DTO.
        val updatedCboDto = cboUpdate.alterarDuracaoCbo(duracaoFormDto, principal.acesso.municipioId)
        processAlteracoesAgendaOnline(duracaoFormDto.id, principal)
        return updatedCboDto
    }

    // Deactivates the online schedule of the CBO's lotações and audits it when anything was deactivated
    private fun processAlteracoesAgendaOnline(
        cboId: Long,
        principal: UserPrincipal,
    ) {
        // The !! throws when the principal's access has no municipality. Since that happens after
        // the duration update, the whole transaction is rolled back.
        val municipioId = principal.acesso.municipioId!!
        // Only the ids of the lotações returned for this CBO and municipality are passed on to the
        // deactivation.
        val lotacoesToDeactivate = lotacoesComAgendaOnlineByCboIdQuery.execute(cboId, municipioId).map { it.id }
        // Whether an audit entry is written depends solely on the flag returned by the
        // deactivation call.
        val hasAgendasDesativadas =
            configuracaoAgendaOnlineService.deactivateLotacaoAndCfgByLotacaoIdList(lotacoesToDeactivate)
        isTrue(hasAgendasDesativadas) {
            auditAgendaOnline(cboId, principal)
        }
    }

    /**
     * Builds a free-text audit detail of type ACAO and records it for the principal. With cboId 12
     * and municipality 42, the text reads "<UPDATE description> da duração do agendamento do CBO
     * 12 do município 42 resultou na exclusão…".
     */
    protected fun auditAgendaOnline(
        cboId: Long,
        principal: UserPrincipal,
    ) {
        // Reads the municipality again with !!, so this method can also be called on its own
        // without a prior null check.
        val municipioId = principal.acesso.municipioId!!
        val message =
            StringBuilder().append(AuditoriaTipoAcao.UPDATE.description)
                .append(" da duração do agendamento do CBO ")
                .append(cboId)
                .append(" do município ").append(municipioId)
                .append(" resultou na exclusão de configurações de horários da agenda online, inativando as lotações para agendamentos online.")

        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(message.toString())
                .build(), principal
        )
    }

    /**
     * The id overloads below share one pattern: load the Cbo entity by primary key, take cbo2002,
     * and apply the same test as the String overload.
     */
    fun isCboOdontologico(idCbo: Long): Boolean {
        val cbo = dao.find(Cbo::class.java, idCbo)
        return TipoCbo.isOdontologico(cbo.cbo2002)
    }

    fun isCboOdontologico(cbo2002: String): Boolean {
        return TipoCbo.isOdontologico(cbo2002)
    }

    /**
     * Unlike the other checks, there is no String overload for the general dentist test, so
     * callers need an entity id.
     */
    fun isCboDentistaClinicoGeral(idCbo: Long): Boolean {
        val cbo = dao.find(Cbo::class.java, idCbo)
        return TipoCbo.isDentistaClinicoGeral(cbo.cbo2002)
    }
    fun isCboPsicologo(cbo2002: String): Boolean {
        return TipoCbo.isPsicologo(cbo2002)
    }

    /**
     * The medical check goes through AcessoCboAuth access groups, whereas the dental and
     * psychologist checks go through TipoCbo.
     */
    fun isCboMedico(idCbo: Long): Boolean {
        val cbo2002 = dao.find(Cbo::class.java, idCbo).cbo2002
        return AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.MEDICO)
    }

    fun isCboMedico(cboId2002: String): Boolean {
        return AcessoCboAuth.hasAccessByCbo(cboId2002, AcessoCbo.MEDICO)
    }

    fun isCboOutroProfNivelSuperior(idCbo: Long): Boolean {
        val cbo2002 = dao.find(Cbo::class.java, idCbo).cbo2002
        return AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR)
    }

    fun isCboNutricionista(idCbo: Long): Boolean {
        val cbo2002 = dao.find(Cbo::class.java, idCbo).cbo2002
        return AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.NUTRICIONISTA)
    }

    /**
     * The spread operator passes each entry of GRUPOS_NIVEL_SUPERIOR as a separate vararg to
     * hasAccessByCbo.
     */
    fun isCboNivelSuperior(idCbo: Long): Boolean {
        val cbo2002 = dao.find(Cbo::class.java, idCbo).cbo2002
        return AcessoCboAuth.hasAccessByCbo(cbo2002, *GRUPOS_NIVEL_SUPERIOR)
    }

    fun isCboNivelSuperior(cbo2002: String): Boolean {
        return AcessoCboAuth.hasAccessByCbo(cbo2002, *GRUPOS_NIVEL_SUPERIOR)
    }

    /**
     * The checks are evaluated left to right and stop at the first match: medical, then dental,
     * then psychologist.
     */
    fun isCboPodeRegistrarCid(cbo2002: String): Boolean {
        return isCboMedico(cbo2002) || isCboOdontologico(cbo2002) || isCboPsicologo(cbo2002)
    }

    /**
     * The medical check runs first, so the nurse check is reached only when the code is not
     * medical.
     */
    fun isCboMedicoOuEnfermeiro(cboId2002: String): Boolean {
        return isCboMedico(cboId2002) || isCboEnfermeiro(cboId2002)
    }

    fun isCboEnfermeiro(cboCodigo2002: String): Boolean {
        return AcessoCboAuth.hasAccessByCbo(cboCodigo2002, AcessoCbo.ENFERMEIRO)
    }

    /**
     * Goes through CboByIdQuery rather than dao.find, which the classification checks above use.
     */
    fun getCboById(cboId: Long): Cbo {
        return cboByIdQuery.execute(cboId)
    }

    /**
     * A non-null acessoCbo yields a one-element list, and the return inside let exits the function
     * before the full listing is built.
     */
    fun getCboGrupoList(acessoCbo: AcessoCbo?): List<CboGrupo> {
        acessoCbo?.let {
            val grupoFiltered = AcessoCboAuth.getGrupoCboByAcesso(acessoCbo)
            return listOf(CboGrupo(acessoCbo, grupoFiltered))
        }
        // Without a filter, each map entry becomes one CboGrupo, in the order the map returned by
        // getGrupoCbo iterates its entries.
        val allCboGrupo = AcessoCboAuth.getGrupoCbo()
        val mappedCboGrupo =
            allCboGrupo.map { mapEntry ->
                CboGrupo(mapEntry.key, mapEntry.value)
            }
        return mappedCboGrupo
    }

    fun getCboList(): List<Cbo> {
        return cboListQuery.execute()
    }

    fun getCboByIds(keys: Set<Long>): List<Cbo> {
        return cboByIdsQuery.execute(keys)
    }

    /**
     * Returns a non-null Cbo from execute.
     */
    fun getCboByCbo2002(cbo2002: String): Cbo {
        return cboByCbo2002Query.execute(cbo2002)
    }

    /**
     * Returns the nullable result of executeOrNull, for callers that handle a missing code
     * themselves.
     */
    fun findCboByCbo2002(cbo2002: String): Cbo? {
        return cboByCbo2002Query.executeOrNull(cbo2002)
    }
}
