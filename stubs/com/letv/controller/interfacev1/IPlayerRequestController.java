// Stand-in for the LeCloud/Letv player SDK (com.letv.controller): the stream request side of the controller.
package com.letv.controller.interfacev1;

public interface IPlayerRequestController {
}
