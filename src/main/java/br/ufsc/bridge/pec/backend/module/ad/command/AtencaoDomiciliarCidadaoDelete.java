/*
 * Deletes a citizen's home-care entry. Before that, it clears the responsible-person and caregiver
 * data kept on the Cidadao entity itself. execute takes a reference to the entry, follows it to
 * the prontuario and then the cidadao, blanks those fields, persists the citizen, and finally
 * removes the entry.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AtencaoDomiciliarCidadaoDelete {

    private final DAO dao;

    public void execute(Long atencaoDomiciliarCidadaoId) {
        final AtencaoDomiciliarCidadao atencaoDomiciliarCidadao = dao.getReference(AtencaoDomiciliarCidadao.class, atencaoDomiciliarCidadaoId);
        // Clearing must run first, because the citizen is reached through the entry that is
        // removed right after.
        remocaoDadosTbCidadao(atencaoDomiciliarCidadao.getProntuario().getCidadao().getId());
        dao.safeRemove(atencaoDomiciliarCidadao);
    }

    /**
     * Sets ten fields to null: the responsible person's name, birth date, CNS and CPF, and the
     * caregiver flag, name, birth date, CNS, CPF and type. It then persists the citizen.
     */
    private void remocaoDadosTbCidadao(Long cidadaoId) {
        Cidadao cidadao = dao.getReference(Cidadao.class, cidadaoId);
        cidadao.setNomeResponsavel(null);
        cidadao.setDtNascimentoResponsavel(null);
        cidadao.setNuCNSResponsavel(null);
        cidadao.setNuCpfResponsavel(null);
        cidadao.setNaoPossuiCuidador(null);
        cidadao.setNomeCuidador(null);
        cidadao.setDtNascimentoCuidador(null);
        cidadao.setNuCNSCuidador(null);
        cidadao.setNuCpfCuidador(null);
        cidadao.setTipoCuidador(null);
        dao.persist(cidadao);
    }
}
