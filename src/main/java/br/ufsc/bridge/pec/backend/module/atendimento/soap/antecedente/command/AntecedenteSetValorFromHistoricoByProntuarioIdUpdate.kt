/*
 * Restores a single Antecedente field from the newest history item of the given kind across the
 * record group. It looks up the Antecedente by the record's id, reads the latest item text through
 * a chain of joins, and writes it into the field that matches the kind. Text values are copied as
 * they are, and the three choice fields are matched by description.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum
import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum.*
import br.gov.bradebex.esus.enums.DesfechoUltimaGestacaoDbEnum
import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.enums.TipoPartoDbEnum
import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico.antecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteItem.antecedenteItem
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Sets one value of a record's antecedents back to the one its history last holds for that kind
 * of item (empty when no history holds it), after the history of an attendance was removed.
 * History values are text; the choices are stored by their description.
 */
@Repository
class AntecedenteSetValorFromHistoricoByProntuarioIdUpdate(private val dao: DAO) {

    fun execute(prontuarioId: Long, tipo: AntecedenteTipoItemDbEnum) {
        // Antecedente shares the record's id. A record without one is left untouched.
        val antecedente = dao.find(Antecedente::class.java, prontuarioId) ?: return
        // The join runs item → history → professional attendance → attendance → record, and keeps
        // records whose group is prontuarioId. The highest item id is the newest. An empty text,
        // which marks a cleared value, becomes null.
        val valor = dao.queryFactory()
            .select(antecedenteItem.valorString)
            .from(antecedenteItem)
            .join(antecedenteHistorico).on(antecedenteHistorico.id.eq(antecedenteItem.antecedenteHistorico().id))
            .join(atendimentoProfissional).on(atendimentoProfissional.id.eq(antecedenteHistorico.atendProf().id))
            .join(atendimento).on(atendimento.id.eq(atendimentoProfissional.atendimento().id))
            .join(prontuario).on(prontuario.id.eq(atendimento.prontuario().id))
            .where(prontuario.prontuarioGrupo().id.eq(prontuarioId))
            .where(antecedenteItem.tipoItem().id.eq(tipo.id))
            .orderBy(antecedenteItem.id.desc())
            .fetchFirst()
            ?.takeIf { it.isNotEmpty() }
        // Counts and measures are text fields as well, so they receive the string unchanged.
        antecedente.apply {
            when (tipo) {
                GESTACAO -> gestacoesPrevias = valor
                ABORTO -> qtAbortos = valor
                PARTO -> qtPartos = valor
                PARTOS_VAGINAIS -> partosVaginais = valor
                CESARIA -> qtCesareas = valor
                PARTOS_DOMICILIARES -> partosDomiciliares = valor
                NASCIDOS_VIVOS -> nascidosVivos = valor
                NATIMORTOS -> natimortos = valor
                RECEM_NASCIDO -> recemNascidosAbaixo = valor
                RN_ACIMA -> recemNascidosAcima = valor
                FILHOS_VIVOS -> filhosVivos = valor
                OBITO_ANTES_PRIMEIRA_SEMANA -> obitoAntesPrimeiraSemana = valor
                OBITO_APOS_PRIMEIRO_SEMANA -> obitoAposPrimeiraSemana = valor
                // No item, or a description that matches no enum constant, sets the choice to
                // null.
                DESFECHO_ULTIMA_GESTACAO -> desfechoUltimaGestacao = DesfechoUltimaGestacaoDbEnum.values().find { it.descricao == valor }
                TIPO_GRAVIDEZ -> tipoGravidez = TipoGravidezDbEnum.values().find { it.descricao == valor }
                TIPO_PARTO -> tipoParto = TipoPartoDbEnum.values().find { it.descricao == valor }
                IG_SEMANAS -> idadeGestacionalSemanas = valor
                IG_DIAS -> idadeGestacionalDias = valor
                APGAR_UM -> apgarUm = valor
                APGAR_CINCO -> apgarCinco = valor
                APGAR_DEZ -> apgarDez = valor
                PESO_NASCER -> peso = valor
                ALTURA_NASCER -> altura = valor
                PERIMETRO_CEFALICO_NASCER -> perimetroCefalico = valor
                OBSERVACOES -> observacoes = valor
            }
        }
        // Persisted even when the value is unchanged.
        dao.persist(antecedente)
    }
}
