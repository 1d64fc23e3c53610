/*
 * Spring component that reports whether fichas are waiting to be processed. It delegates to one
 * injected query and returns that query's Boolean as is.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.service;

import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.TransmissaoRecebimentoHasFichasToProcess;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class TransmissaoRecebimentoService {

    private final TransmissaoRecebimentoHasFichasToProcess fichasToProcess;

    public Boolean existemFichasParaProcessar() {
        return fichasToProcess.execute();
    }
}
