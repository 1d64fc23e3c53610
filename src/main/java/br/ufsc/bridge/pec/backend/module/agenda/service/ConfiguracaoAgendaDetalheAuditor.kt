package br.ufsc.bridge.pec.backend.module.agenda.service

import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.agenda.helper.HorarioAgendaCompareForm
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.lotacao.util.DescricaoLotacaoAuditoriaByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum
import br.ufsc.bridge.pec.model.enums.PeriodoEnum
import org.apache.commons.collections4.ListUtils
import org.springframework.stereotype.Component

@Component
class ConfiguracaoAgendaDetalheAuditor(
    private val auditoriaService: AuditoriaService,
    private val dao: DAO,
    private val descricaoLotacaoAuditoriaByLotacaoIdQuery: DescricaoLotacaoAuditoriaByLotacaoIdQuery
) {

    /**
     * Faz a auditoria sobre os detalhes de cada período do horário da agenda
     */
    fun audit(
        tipoConfiguracaoAgenda: TipoConfiguracaoAgendaEnum,
        idReferencia: Long,
        oldList: List<HorarioAgendaCompareForm>,
        newList: List<HorarioAgendaCompareForm>
    ) {
        //Cria um mapa por dia da semana e período para facilitar a consulta.
        val oldSlots = oldList.associateBy { it.diaSemanaEnum to it.periodo }

        //Pega os valores novos e antigos e identifica se realmente alguns deles não
        //foram alterados, desse modo o código irá realizar o update.
        var newValues = ListUtils.subtract(newList, oldList)
        // ListUtils.subtract returns a new list, so the remove calls below change neither input
        // list. It matches by equality and removes one occurrence per matching element.
        val removedValues = ListUtils.subtract(oldList, newList)

        //Isola apenas os registros que foram atualizados
        val updatedValues = newValues.filter {
            // A new entry whose day and period already existed counts as an update, not a create.
            // If the old list repeats a day and period, associateBy keeps only the last entry for
            // it.
            oldSlots.contains(it.diaSemanaEnum to it.periodo)
        }

        //Subtrai apenas os novos itens.
        newValues = ListUtils.subtract(newValues, updatedValues)

        //Subtrai dos itens removidos aqueles que foram atualizados utilizando o
        //mapa existente.
        updatedValues.forEach {
            // This drops the old entry of each updated slot, so a changed slot is audited once as
            // an update rather than as a removal plus a creation.
            removedValues.remove(oldSlots[it.diaSemanaEnum to it.periodo])
        }

        //Audita os valores removidos
        auditRemovedValues(tipoConfiguracaoAgenda, idReferencia, removedValues)

        //Audita os valores adicionados
        auditNewValues(tipoConfiguracaoAgenda, idReferencia, newValues)

        //Audita os valores alterados
        auditUpdatedValues(oldSlots, tipoConfiguracaoAgenda, idReferencia, updatedValues)
    }

    /**
     * Audita os valores removidos
     */
    internal fun auditRemovedValues(
        tipoConfiguracaoAgenda: TipoConfiguracaoAgendaEnum,
        idReferencia: Long,
        removedValues: List<HorarioAgendaCompareForm>,
    ) {
        removedValues.isNotEmpty {
            auditHorarios(
                AuditoriaTipoAcao.REMOVE,
                tipoConfiguracaoAgenda,
                idReferencia,
                removedValues
            )
        }
    }

    /**
     * Audita os valores adicionados
     */
    internal fun auditNewValues(
        tipoConfiguracaoAgenda: TipoConfiguracaoAgendaEnum,
        idReferencia: Long,
        newValues: List<HorarioAgendaCompareForm>,
    ) {
        newValues.isNotEmpty {
            auditHorarios(
                AuditoriaTipoAcao.CREATE,
                tipoConfiguracaoAgenda,
                idReferencia,
                newValues
            )
        }
    }

    /**
     * Audita os valores alterados
     */
    internal fun auditUpdatedValues(
        oldSlots: Map<Pair<DiaSemanaEnum, PeriodoEnum>, HorarioAgendaCompareForm>,
        tipoConfiguracaoAgenda: TipoConfiguracaoAgendaEnum,
        idReferencia: Long,
        updatedValues: List<HorarioAgendaCompareForm>,
    ) {
        updatedValues.isNotEmpty {
            updatedValues.forEach {

                //Recupera o registro antigo do mesmo dia da semana e período.
                val oldHorario = oldSlots[it.diaSemanaEnum to it.periodo]!!

                //Atualiza a nova descrição do horário.
                it.horarioInicial = getDescricaoHorarioUpdate(
                    oldHorario.horarioInicial,
                    it.horarioInicial
                )
                // These assignments overwrite the caller's form objects. After auditing, their
                // horarioInicial and horarioFinal hold description text instead of the plain time.
                it.horarioFinal = getDescricaoHorarioUpdate(
                    oldHorario.horarioFinal,
                    it.horarioFinal
                )
            }

            auditHorarios(
                AuditoriaTipoAcao.UPDATE,
                tipoConfiguracaoAgenda,
                idReferencia,
                updatedValues
            )
        }
    }

    /**
     * Gera a descrição da alteração do horário
     */
    internal fun getDescricaoHorarioUpdate(oldHorario: String, newHorario: String): String {
        // An unchanged time is printed as is. For example, "08:00" to "09:00" gives "alterado de
        // 08:00 para 09:00".
        return if (oldHorario == newHorario) {
            oldHorario
        } else {
            "alterado de $oldHorario para $newHorario"
        }
    }

    internal fun auditHorarios(
        tipoAcao: AuditoriaTipoAcao,
        tipoAgenda: TipoConfiguracaoAgendaEnum,
        idReferencia: Long,
        horarios: List<HorarioAgendaCompareForm>
    ) {

        // Any type other than MUNICIPIO is described as a lotação. The reference is looked up once
        // per batch, not once per horário.
        val referencia = if (tipoAgenda === TipoConfiguracaoAgendaEnum.MUNICIPIO) {
            getDescricaoMunicipioReferencia(idReferencia)
        } else {
            getDescricaoLotacaoReferencia(idReferencia)
        }

        // Each reference starts with a space, so it follows the action description directly.
        val intro = tipoAcao.description + referencia

        // Each horário becomes its own audit event, and each event repeats the full intro.
        horarios.forEach {
            val horarioDescription = DetalhesAuditoriaEventoBuilder()
                .appendLine(intro)
                .appendLine("Dia da semana: ${it.diaSemanaEnum.abreviatura}")
                .appendLine("Período: ${it.periodo.descricao}")
                .appendLine("Horário Inicial: ${it.horarioInicial}")
                .appendLine("Horário Final: ${it.horarioFinal}")
                .build()

            auditHorarios(horarioDescription)
        }
    }

    /**
     * Gera uma descrição da entidade municípal
     */
    internal fun getDescricaoMunicipioReferencia(idMunicipio: Long): String {
        val ibge = getIbge(idMunicipio)

        return DetalhesAuditoriaEventoBuilder()
            .append(" da configuração da agenda padrão dos profissionais do município de IBGE $ibge:")
            .build()
    }

    /**
     * Retorna uma descrição da lotação no sistema
     */
    internal fun getDescricaoLotacaoReferencia(idLotacao: Long): String {
        return DetalhesAuditoriaEventoBuilder()
            .appendLine(" da configuração de agenda da lotação:")
            .append(descricaoLotacaoAuditoriaByLotacaoIdQuery.execute(idLotacao))
            .build()
    }

    /**
     * Retorna o IBGE de um determinado município
     */
    internal fun getIbge(idLocalidade: Long): String {
        val localidade =
            dao.safeFind(Localidade::class.java, idLocalidade)

        return localidade.ibge
    }

    /**
     * Realiza a auditoria dos horários
     */
    internal fun auditHorarios(horarioDescription: String) {
        // Every horário event is recorded with type ACAO. The action kind only appears in the
        // detail text.
        auditoriaService.audit(
            AuditoriaEventoDto
                .Builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(horarioDescription)
                .build()
        )
    }
}
