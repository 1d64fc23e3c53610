/*
 * Batch loader that finds, for each citizen id, the most recent measurement carrying a DUM and
 * returns that DUM together with the measurement's date. One query walks from the citizen's record
 * through its grouped records, their attendances, professional attendances and measurements,
 * newest first. A loop then keeps only the first row seen per citizen.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento;
import static br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional;
import static br.gov.bradebex.esus.model.res.q4.QMedicao.medicao;
import static br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario;

import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.Dum;
import br.ufsc.bridge.pec.data.DAO;

import com.querydsl.core.Tuple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UltimaDumByCidadaoIdLoader implements Loader<Long, Dum> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Dum> execute(Set<Long> keys) {

        // Alias for the records grouped under the citizen's record: each one's prontuarioGrupo
        // points back to the outer prontuario, and attendances are joined to these grouped
        // records, not to the outer one.
        final QProntuario prontuarioGrupo = new QProntuario("prontuarioGrupo");
        // Only measurements with a DUM are read, and per citizen the one with the latest dataHorario is taken.
        // The key is the citizen id of that row.
        final List<Tuple> tuplas = dao.queryFactory()
                .select(prontuario.cidadao().id, medicao.dum, medicao.dataHorario)
                .from(prontuario)
                .join(prontuarioGrupo).on(prontuarioGrupo.prontuarioGrupo().id.eq(prontuario.id))
                .join(atendimento).on(atendimento.prontuario().id.eq(prontuarioGrupo.id))
                .join(atendimentoProfissional).on(atendimentoProfissional.atendimento().id.eq(atendimento.id))
                .join(medicao).on(medicao.atendimentoProfissional().id.eq(atendimentoProfissional.id))
                .where(prontuario.cidadao().id.in(keys))
                .where(medicao.dum.isNotNull())
                .orderBy(medicao.dataHorario.desc())
                .fetch();
        // Citizens with no measurement carrying a DUM never get an entry.
        HashMap<Long, Dum> ultimaDumHashMap = new HashMap<>();

        for (Tuple tupla : tuplas) {
            // Rows arrive newest first, so putIfAbsent keeps the latest one per citizen. For
            // example, rows for citizen 7 dated March then January leave only the March DUM. Both
            // values pass through DateUtils.asLocalDate.
            ultimaDumHashMap.putIfAbsent(tupla.get(prontuario.cidadao().id), new Dum(
                    DateUtils.asLocalDate(tupla.get(medicao.dum)),
                    DateUtils.asLocalDate(tupla.get(medicao.dataHorario))
            ));
        }
        return ultimaDumHashMap;
    }

}
