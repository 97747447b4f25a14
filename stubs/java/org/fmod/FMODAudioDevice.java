// Stand-in for FMOD's audio device (no sound device here), written for this project: a() starts
// it, b() stops it.
package org.fmod;

public class FMODAudioDevice
{
	public boolean running = false;

	public void a()
	{
		running = true;
	}

	public void b()
	{
		running = false;
	}
}
