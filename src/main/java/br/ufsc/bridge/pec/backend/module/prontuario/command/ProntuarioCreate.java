/*
 * Creates a new patient record for a citizen. It first calls the write locker for the citizen id,
 * then loads the citizen and persists a record that is its own group. It then persists a history
 * row that links the record to that group and stamps the current time as the unification date.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.command;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.ProntuarioGrupoHistorico;
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import java.sql.Timestamp;
import java.time.Instant;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProntuarioCreate {

    private final DAO dao;
    private final PessimisticWriteLocker writeLocker;

    public Prontuario execute(Long idCidadao) {
        writeLocker.useLockCidadao(idCidadao);

        // `safeFind` runs after the locker call, so the citizen is read only once that call has
        // returned.
        Cidadao cidadao = dao.safeFind(Cidadao.class, idCidadao);
        Prontuario prontuario = new Prontuario();
        prontuario.setCidadao(cidadao);
        prontuario.setCidadaoProcessado(true);
        dao.persist(prontuario);
        // The group link is set after `persist` and points at the record itself, so a fresh record
        // starts as the sole member of its own group.
        prontuario.setProntuarioGrupo(prontuario);

        ProntuarioGrupoHistorico prontuarioGrupoHistorico = new ProntuarioGrupoHistorico();

        prontuarioGrupoHistorico.setProntuario(prontuario);
        prontuarioGrupoHistorico.setProntuarioGrupo(prontuario);

        prontuarioGrupoHistorico.setDataUnificacao(Timestamp.from(Instant.now()));
        dao.persist(prontuarioGrupoHistorico);

        return prontuario;
    }
}
