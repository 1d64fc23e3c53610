/*
 * Answers whether the given municipality already has a CNES import whose linked process is in
 * execution.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cnes.q4.QImportacaoCnes;
import br.ufsc.bridge.pec.model.processo.StatusProcesso;
import br.ufsc.bridge.pec.model.processo.q4.QProcesso;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class CheckImportacaoEmExecucaoQuery {

    private final DAO dao;

    public boolean execute(Long municipioId){

        // Joins each import to its process and counts the rows for this municipality with status
        // EM_EXECUCAO; a count of one or more gives true, and zero gives false.
        long count = dao.queryFactory()
                .from(QImportacaoCnes.importacaoCnes)
                .join(QImportacaoCnes.importacaoCnes.processo(), QProcesso.processo)
                .where(QImportacaoCnes.importacaoCnes.municipio().id.eq(municipioId))
                .where(QProcesso.processo.status.eq(StatusProcesso.EM_EXECUCAO))
                .fetchCount();

        return count > 0;
    }

}
