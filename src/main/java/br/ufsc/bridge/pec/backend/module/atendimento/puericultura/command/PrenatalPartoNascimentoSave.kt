/*
 * Saves a record's prenatal, birth and newborn data and keeps a change history of it. The new
 * input is compared field by field against the stored Antecedente, and each change becomes an item
 * in the history entry of the given professional attendance; the Antecedente is then overwritten
 * with the input. fillAntecedenteHistorico must run before fillAntecedente, because it compares
 * against the values still stored; running them the other way round would find no changes. The
 * history entry is persisted only when it holds items, while the Antecedente is always persisted.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum.*
import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteItem
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PrenatalPartoNascimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command.AntecedentesItemCreator
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.data.DAO
import java.sql.Timestamp
import java.util.Date
import org.springframework.stereotype.Component

@Component
class PrenatalPartoNascimentoSave(
    private val dao: DAO,
    private val antecedenteItemCreator: AntecedentesItemCreator
) {
    fun execute(input: PrenatalPartoNascimentoInput, atendimentoProfissionalId: Long, dataInicioAtendimento: Date, prontuarioId: Long) {
        // The Antecedente is looked up with the record id as its key; if none exists, a new one is
        // filled and persisted for that record.
        val antecedente = dao.find(Antecedente::class.java, prontuarioId) ?: Antecedente()
        antecedente.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)

        // An entry that already exists for this attendance is reused, so repeated saves within one
        // attendance add to the same history.
        val antecedenteHistorico = findOrCreateHistorico(atendimentoProfissionalId)
        // A newly created history has no list yet, and addAll in fillAntecedenteHistorico needs
        // one.
        antecedenteHistorico.itens.isNull { antecedenteHistorico.itens = mutableListOf() }

        fillAntecedenteHistorico(input, antecedente, antecedenteHistorico, dataInicioAtendimento)

        // The list can also hold items from an earlier save in this attendance, so the entry is
        // persisted in that case even when nothing changed this time.
        antecedenteHistorico.itens.isNotEmpty {
            antecedenteHistorico.atendProf = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            dao.persist(antecedenteHistorico)
        }

        fillAntecedente(input, antecedente)
        dao.persist(antecedente)
    }

    /**
     * Numbers are stored as strings; a null input field passes null to its setter, so a missing
     * value replaces whatever was stored.
     */
    fun fillAntecedente(input: PrenatalPartoNascimentoInput, antecedente: Antecedente){

        antecedente.setTipoGravidez(input.tipoGravidez)
        antecedente.setTipoParto(input.tipoParto)

        antecedente.setApgarUm(input.apgarPrimeiroMinuto?.toString())
        antecedente.setApgarCinco(input.apgarQuintoMinuto?.toString())
        antecedente.setApgarDez(input.apgarDecimoMinuto?.toString())

        antecedente.setIdadeGestacionalSemanas(input.idadeGestacionalEmSemanas?.toString())
        antecedente.setIdadeGestacionalDias(input.idadeGestacionalEmDias?.toString())

        antecedente.setPeso(input.peso?.toString())

        antecedente.setAltura(input.altura?.toString())
        antecedente.setPerimetroCefalico(input.perimetroCefalico?.toString())

    }

    fun fillAntecedenteHistorico(
        input: PrenatalPartoNascimentoInput,
        antecedente: Antecedente,
        historico: AntecedenteHistorico,
        dataInicioAtendimento: Date,
    ) {
        // Items are collected here first and are attached to the history only at the end, and only
        // if at least one was produced.
        val antecedenteItens = mutableListOf<AntecedenteItem>()
        // Each call receives the new value, then the stored value, then the history and the item
        // type; type fields are compared through their descricao.
        antecedenteItemCreator.evaluateAntecedenteItem(
            input.tipoParto?.descricao,
            antecedente.tipoParto?.descricao,
            historico, TIPO_PARTO,
            antecedenteItens
        )

        antecedenteItemCreator.evaluateAntecedenteItem(
            input.tipoGravidez?.descricao,
            antecedente.tipoGravidez?.descricao,
            historico, TIPO_GRAVIDEZ,
            antecedenteItens
        )

        // Missing values compare as empty strings, so days and weeks are recorded together when either changes
        val idadeGestacionalEmDiasHistorico = input.idadeGestacionalEmDias?.toString()?.trim() ?: ""
        val idaGestacionalEmDiasAntecedente = antecedente.idadeGestacionalDias?.trim() ?: ""
        val idadeGestacionalEmSemanasHistorico = input.idadeGestacionalEmSemanas?.toString()?.trim() ?: ""
        val idaGestacionalEmSemanasAntecedente = antecedente.idadeGestacionalSemanas?.trim() ?: ""

        // Example: stored weeks "38" and days "2", input weeks 38 and days 5; the days differ, so
        // both items are added, with "5" and "38". If the input days were null, "" differs from
        // "2" and the days item is written with "".
        if (idadeGestacionalEmDiasHistorico != idaGestacionalEmDiasAntecedente ||
            idadeGestacionalEmSemanasHistorico != idaGestacionalEmSemanasAntecedente) {
            antecedenteItens.add(antecedenteItemCreator.createAntecedenteItemString(historico, idadeGestacionalEmDiasHistorico, IG_DIAS))
            antecedenteItens.add(antecedenteItemCreator.createAntecedenteItemString(historico, idadeGestacionalEmSemanasHistorico, IG_SEMANAS))
        }

        antecedenteItemCreator.evaluateAntecedenteItem(
            input.apgarPrimeiroMinuto?.toString(),
            antecedente.apgarUm,
            historico,
            APGAR_UM,
            antecedenteItens
        )

        antecedenteItemCreator.evaluateAntecedenteItem(
            input.apgarQuintoMinuto?.toString(),
            antecedente.apgarCinco,
            historico,
            APGAR_CINCO,
            antecedenteItens
        )

        antecedenteItemCreator.evaluateAntecedenteItem(
            input.apgarDecimoMinuto?.toString(),
            antecedente.apgarDez,
            historico,
            APGAR_DEZ,
            antecedenteItens
        )

        antecedenteItemCreator.evaluateAntecedenteItem(input.peso?.toString(), antecedente.peso, historico, PESO_NASCER, antecedenteItens)

        antecedenteItemCreator.evaluateAntecedenteItem(
            input.altura?.toString(),
            antecedente.altura,
            historico,
            ALTURA_NASCER,
            antecedenteItens
        )

        antecedenteItemCreator.evaluateAntecedenteItem(
            input.perimetroCefalico?.toString(),
            antecedente.perimetroCefalico,
            historico,
            PERIMETRO_CEFALICO_NASCER,
            antecedenteItens
        )

        antecedenteItens.isNotEmpty {
            // A copy of the collected list is appended, so earlier items in the history stay in
            // place.
            historico.itens.addAll(antecedenteItens.toList())
            // The update time is taken from the attendance start, not the save time, and it
            // changes only when some field changed.
            antecedente.ultimaAtualizacaoPuericultura = Timestamp.from(dataInicioAtendimento.toInstant())
        }
    }

    private fun findOrCreateHistorico(atendimentoProfissionalId: Long): AntecedenteHistorico {
        val qAntecedenteHistorico = QAntecedenteHistorico.antecedenteHistorico

        val query = dao.queryFactory()
            .selectFrom(qAntecedenteHistorico)
            .where(qAntecedenteHistorico.atendProf().id.eq(atendimentoProfissionalId))

        // If no history exists for the attendance, a new empty one is returned; it becomes
        // persistent only if items are later added to it. QueryDSL's fetchOne throws if more than
        // one row matches.
        return query.fetchOne() ?: AntecedenteHistorico()
    }

}
